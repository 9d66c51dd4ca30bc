package com.pelridor.xchat_framework.im;

import com.google.gson.JsonElement;

/**
 * A reply or notice of the room socket: its route, and the report data (errno 0 = done, errmsg
 * otherwise; data = the payload).
 */
public class IMReportBean {
    private final String route;
    private final ReportData reportData;

    public IMReportBean(String route, ReportData reportData) {
        this.route = route;
        this.reportData = reportData;
    }

    public String getRoute() {
        return route;
    }

    public ReportData getReportData() {
        return reportData;
    }

    public static class ReportData {
        public int errno;
        public String errmsg;
        public JsonElement data;

        public ReportData(int errno, String errmsg, JsonElement data) {
            this.errno = errno;
            this.errmsg = errmsg;
            this.data = data;
        }
    }
}
