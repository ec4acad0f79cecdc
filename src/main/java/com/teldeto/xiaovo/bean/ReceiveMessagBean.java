/*
 * Response model for received messages, where result is a list of entries. Each entry is a bean
 * with private fields and plain getters and setters for the id, content, insert time, status,
 * sender and receiver ids, names and images, and maxId. Gson fills the private fields directly by
 * reflection, so parsing does not go through the setters.
 */
package com.teldeto.xiaovo.bean;

import java.util.List;

/**
 * 接受消息
 */

public class ReceiveMessagBean extends Result {
    /**
     * Stays null when the response JSON has no result key.
     */
    private List<ResultEntity> result;

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public static class ResultEntity {

        /**
         * The message id is a string, while the user ids and maxId are ints.
         */
        private String id;
        private String userToImage;
        /**
         * userFromId and userToId are ints, so a value missing from the JSON reads as 0 rather
         * than null.
         */
        private int userFromId;
        private String content;
        private String userFromName;
        private String insertTime;
        /**
         * status is kept as a string, so compare it with equals.
         */
        private String status;
        private int userToId;
        private String userFromImage;
        private String userToName;
        /**
         * maxId has the same int type as the maxId sent in ReceiveMessageParams, and it reads as 0
         * when absent.
         */
        private int maxId;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setUserToImage(String userToImage) {
            this.userToImage = userToImage;
        }

        public void setUserFromId(int userFromId) {
            this.userFromId = userFromId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUserFromName(String userFromName) {
            this.userFromName = userFromName;
        }

        public void setInsertTime(String insertTime) {
            this.insertTime = insertTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUserToId(int userToId) {
            this.userToId = userToId;
        }

        public void setUserFromImage(String userFromImage) {
            this.userFromImage = userFromImage;
        }

        public void setUserToName(String userToName) {
            this.userToName = userToName;
        }

        public void setMaxId(int maxId) {
            this.maxId = maxId;
        }

        public String getUserToImage() {
            return userToImage;
        }

        public int getUserFromId() {
            return userFromId;
        }

        public String getContent() {
            return content;
        }

        public String getUserFromName() {
            return userFromName;
        }

        public String getInsertTime() {
            return insertTime;
        }

        public String getStatus() {
            return status;
        }

        public int getUserToId() {
            return userToId;
        }

        public String getUserFromImage() {
            return userFromImage;
        }

        public String getUserToName() {
            return userToName;
        }

        public int getMaxId() {
            return maxId;
        }
    }
}
