/*
 * Reply from the token endpoint: upload token, resulting image URL, storage key.
 */
package com.cyrabex.essential.data.loader.upload;

public class QiNiuTokenInfo {

    public String upload_token = "";

    public String img_url = "";

    public String key = "";

    public String no_callback = "";
}
