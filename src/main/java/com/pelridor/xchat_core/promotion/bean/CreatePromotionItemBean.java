package com.pelridor.xchat_core.promotion.bean;

import java.io.Serializable;

/** One picture slot of the create screen: a local path or URL, or "empty" for the add button. */
public class CreatePromotionItemBean implements Serializable {
    private String url;

    public CreatePromotionItemBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
