// Stand-in for the video-call SDK's ConnectOptions (the real engine is native code that cannot load
// here): the access token a call connects with; a room without media needs no room name.
package com.twilio.video;

public class ConnectOptions {

    private final String accessToken;

    private ConnectOptions(Builder builder) {
        this.accessToken = builder.accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public static class Builder {
        private final String accessToken;

        public Builder(String accessToken) {
            this.accessToken = accessToken;
        }

        public Builder roomName(String roomName) {
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(this);
        }
    }
}
