/*
 * Shows one red envelope sent in the room and lets the user grab it. Companion.newInstance stores
 * the SendRedEnvelopeBean as JSON in the arguments. onCreate reads the JSON back, or falls back to
 * an empty bean, so the view code always has a bean to use. onCreateView sets up a transparent
 * centred window, and onViewCreated fills in the sender, amount and count and wires close, record
 * and open. Open calls RedPacketModel.robRedPacket with the envelope id and writes the outcome on
 * the open button itself.
 */
package com.talvevex.myyw.room.game.redpacket.setting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelridor.erban.libcommon.net.http.HttpClient;
import com.pelridor.xchat_core.bean.SendRedEnvelopeBean;
import com.pelridor.xchat_core.room.bean.RedPacketListBean;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.talvevex.myyw.R;
import com.talvevex.myyw.redpacket.RedPacketModel;
import com.talvevex.myyw.utils.ImageLoader2;

/**
 * A red envelope waiting in the room (room event 101): shows who sent how many coins in how many
 * parts, opens it (a grab: the server credits the share, or answers the earlier one) and hands
 * the envelope's id to the record page.
 */
public class RedEnvelopeSendDialog extends DialogFragment {
    /** Kotlin-style factory, as the room fragment calls it. */
    public static final Factory Companion = new Factory();

    /**
     * Stores the envelope as JSON under "envelope", so a fragment recreated from its arguments
     * still has it.
     */
    public static class Factory {
        public RedEnvelopeSendDialog newInstance(SendRedEnvelopeBean bean) {
            RedEnvelopeSendDialog dialog = new RedEnvelopeSendDialog();
            Bundle args = new Bundle();
            args.putString("envelope", new Gson().toJson(bean));
            dialog.setArguments(args);
            return dialog;
        }
    }

    /**
     * Receives the envelope id when the record link is tapped, just before the dialog closes.
     */
    public interface OnRecordClickListener {
        void onRecordClick(int packetId);
    }

    private SendRedEnvelopeBean envelope;
    /**
     * This listener is optional; without one, the record link only closes the dialog.
     */
    private OnRecordClickListener recordClickListener;

    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.recordClickListener = listener;
    }

    public void show(FragmentManager manager) {
        show(manager, "RedEnvelopeSendDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog);
        // With no arguments or no "envelope" string, envelope stays null. A new empty bean then
        // replaces it, so the getters later return their defaults.
        String json = getArguments() == null ? null : getArguments().getString("envelope");
        envelope = json == null ? null : new Gson().fromJson(json, SendRedEnvelopeBean.class);
        if (envelope == null) {
            envelope = new SendRedEnvelopeBean();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_red_envelope_send, container, false);
        if (window != null) {
            // The transparent background lets the layout's own shape show. The window is full
            // width, as tall as its content, and centred.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_envelope_nick)).setText(envelope.getSendNickName());
        ((TextView) view.findViewById(R.id.tv_envelope_desc)).setText(
                envelope.getPacketMoney() + "金币 / " + envelope.getPacketNum() + "个");
        ImageLoader2.loadImage(getContext(), envelope.getSendAvatar(), (ImageView) view.findViewById(R.id.iv_envelope_avatar));
        view.findViewById(R.id.iv_envelope_close).setOnClickListener(v -> dismissAllowingStateLoss());
        // The record link passes getPacketId to the listener when one is set, then closes the
        // dialog.
        view.findViewById(R.id.tv_envelope_record).setOnClickListener(v -> {
            if (recordClickListener != null) {
                recordClickListener.onRecordClick(envelope.getPacketId());
            }
            dismissAllowingStateLoss();
        });
        final TextView open = view.findViewById(R.id.tv_envelope_open);
        open.setOnClickListener(v -> {
            // The button is disabled at once so a second tap cannot send a second grab while the
            // first is pending.
            open.setEnabled(false);
            // The id is sent as its decimal string, so packet 42 is sent as "42".
            new RedPacketModel().robRedPacket(String.valueOf(envelope.getPacketId()),
                    new HttpClient.ResponseCallback<ServiceResult<RedPacketListBean>>() {
                        @Override
                        public void onResponse(ServiceResult<RedPacketListBean> result) {
                            // Success needs a non-null result, isSuccess and data. The button then
                            // reads "抢到8金币" for getNumber 8 and stays disabled.
                            if (result != null && result.isSuccess() && result.getData() != null) {
                                open.setText("抢到" + result.getData().getNumber() + "金币");
                            } else {
                                // On a refused grab, the server's message replaces the button text
                                // and the button stays disabled. A null result shows a fixed
                                // failure text instead.
                                open.setText(result == null ? "抢红包失败" : result.getErrorMessage());
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            // Only an onError call enables the button again for another try, with
                            // the exception message as its text.
                            open.setEnabled(true);
                            open.setText(e.getMessage());
                        }
                    });
        });
    }
}
