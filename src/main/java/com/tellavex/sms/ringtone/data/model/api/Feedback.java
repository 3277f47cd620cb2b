/*
 * Holds one feedback report: app, country, device id, messaging token, text, reply address and
 * kind. The class has no getters, so its private fields are read reflectively when Gson serializes
 * it.
 */
package com.tellavex.sms.ringtone.data.model.api;

/** A user's feedback, posted as JSON (Gson field names) to the server. The setters chain. */
public class Feedback {

    private String appId;
    private String country;
    private String mobileId;
    private String fcmToken;
    private String content;
    private String email;
    private String type;

    public Feedback setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public Feedback setCountry(String country) {
        this.country = country;
        return this;
    }

    public Feedback setMobileId(String mobileId) {
        this.mobileId = mobileId;
        return this;
    }

    /**
     * The setter's name is upper-case, but the field and its JSON key are fcmToken.
     */
    public Feedback setFCMToken(String fcmToken) {
        this.fcmToken = fcmToken;
        return this;
    }

    public Feedback setContent(String content) {
        this.content = content;
        return this;
    }

    public Feedback setEmail(String email) {
        this.email = email;
        return this;
    }

    public Feedback setType(String type) {
        this.type = type;
        return this;
    }
}
