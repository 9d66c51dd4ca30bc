package com.pelridor.xchat_core.pay.bean;

/**
 * One pay option of the configuration: type 1 Alipay, 2 WeChat; channel picks the provider
 * within the type (see AbstractPayFragment.startPay); select marks the one the user chose.
 */
public class ArrPay {
    private int type;
    private int channel;
    private int position;
    private boolean select;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
