/*
 * Carries one finished finger-guessing PK between screens as an Android Parcelable: both players'
 * nick and avatar, the two hands, the winner code and the staked gift. The Parcel constructor and
 * writeToParcel must handle the ten fields in the same order and types, and with no setters,
 * values arrive only through a Parcel or direct field writes.
 */
package com.pelridor.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a finger-guessing PK: what the starter (nick) and the opponent showed (1 rock,
 * 2 scissors, 3 paper) and who won (result 1 the starter, 2 the opponent, 0 a draw), for the gift
 * that was staked.
 */
public class PkFingerGuessingGameInfo implements Parcelable {
    private String nick;
    private String avatar;
    private String opponentNick;
    private String opponentAvatar;
    private int fingerGuessing;
    private int opponentFingerGuessing;
    private int result;
    private String giftName;
    private String giftUrl;
    private int giftNum;

    /**
     * Allows creation without a Parcel; all fields then stay null or 0.
     */
    public PkFingerGuessingGameInfo() {
    }

    /**
     * Reads in the exact order writeToParcel writes: four strings, three ints, two strings, one
     * int; swapping any two would shift every later value.
     */
    protected PkFingerGuessingGameInfo(Parcel in) {
        nick = in.readString();
        avatar = in.readString();
        opponentNick = in.readString();
        opponentAvatar = in.readString();
        fingerGuessing = in.readInt();
        opponentFingerGuessing = in.readInt();
        result = in.readInt();
        giftName = in.readString();
        giftUrl = in.readString();
        giftNum = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances from a
     * Parcel.
     */
    public static final Creator<PkFingerGuessingGameInfo> CREATOR = new Creator<PkFingerGuessingGameInfo>() {
        @Override
        public PkFingerGuessingGameInfo createFromParcel(Parcel in) {
            return new PkFingerGuessingGameInfo(in);
        }

        @Override
        public PkFingerGuessingGameInfo[] newArray(int size) {
            return new PkFingerGuessingGameInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeString(opponentNick);
        dest.writeString(opponentAvatar);
        dest.writeInt(fingerGuessing);
        dest.writeInt(opponentFingerGuessing);
        // result is copied as given, never derived here; for example, a starter's rock (1) beating
        // scissors (2) travels as result 1.
        dest.writeInt(result);
        dest.writeString(giftName);
        dest.writeString(giftUrl);
        dest.writeInt(giftNum);
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOpponentNick() {
        return opponentNick;
    }

    public String getOpponentAvatar() {
        return opponentAvatar;
    }

    public int getFingerGuessing() {
        return fingerGuessing;
    }

    public int getOpponentFingerGuessing() {
        return opponentFingerGuessing;
    }

    public int getResult() {
        return result;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }
}
