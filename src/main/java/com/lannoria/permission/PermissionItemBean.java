/*
 * Holds one permission entry, made of a name, a description, a use scene and a type. Gson can fill
 * it from JSON through the keys in the SerializedName annotations, and Builder creates it in code.
 * There are no setters, so its values come only from deserialization or from Builder.build.
 */
package com.lannoria.permission;

import com.google.gson.annotations.SerializedName;

public class PermissionItemBean {
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;
    @SerializedName("useScene")
    private String useScene;
    /**
     * JSON key "type" maps to mType; the permission adapter compares it against
     * "export_user_content".
     */
    @SerializedName("type")
    private String mType;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUseScene() {
        return useScene;
    }

    public String getType() {
        return mType;
    }

    public static class Builder {
        private String name;
        private String desc;
        private String useScene;
        private String mType;

        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder withUseScene(String useScene) {
            this.useScene = useScene;
            return this;
        }

        public Builder withType(String mType) {
            this.mType = mType;
            return this;
        }

        /**
         * Each call makes a new bean from the builder's current fields, so one builder can produce
         * several beans, and any field never set stays null.
         */
        public PermissionItemBean build() {
            PermissionItemBean bean = new PermissionItemBean();
            bean.name = name;
            bean.desc = desc;
            bean.useScene = useScene;
            bean.mType = mType;
            return bean;
        }
    }
}
