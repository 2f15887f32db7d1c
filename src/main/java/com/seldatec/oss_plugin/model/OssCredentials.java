/*
 * Holds an access key and secret as two public mutable fields.
 */
package com.seldatec.oss_plugin.model;

public class OssCredentials {
    public String key;
    public String secret;
}
