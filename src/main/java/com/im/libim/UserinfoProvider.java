/*
 * Supplies the current user's id, nickname, avatar URL, signature, platform number and token;
 * DEFAULT answers an empty string for every text field.
 */
package com.im.libim;

public interface UserinfoProvider {
    String getUserId();
    String getNickname();
    String getAvatarUrl();
    String getUserSig();
    int getPlatform();
    String getToken();

    UserinfoProvider DEFAULT = new UserinfoProvider() {
        @Override
        public String getUserId() {
            return "";
        }

        @Override
        public String getNickname() {
            return "";
        }

        @Override
        public String getAvatarUrl() {
            return "";
        }

        @Override
        public String getUserSig() {
            return "";
        }

        @Override
        public int getPlatform() {
            // Unlike the text fields, the default platform number is 1 rather than an empty or
            // zero value.
            return 1;
        }

        @Override
        public String getToken() {
            return "";
        }
    };
}
