/*
 * Maps the help_config JSON object through Jackson into help text, a picture URL, a link and a
 * show-red flag.
 */
package com.nd.sdp.android.ranking.entiy;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RankingHelpConfig {
    @JsonProperty("text")
    private String mstrHelpText;
    @JsonProperty("pic_url")
    private String mstrPicUrl;
    @JsonProperty("link")
    private String mstrHelpUrl;
    /**
     * An int, so it reads 0 when the key is absent.
     */
    @JsonProperty("is_show_red")
    private int miShowRed;

    public String getHelpText(){
       return mstrHelpText;
    }

    public String getPicUrl(){
        return mstrPicUrl;
    }

    public String getHelpUrl(){
        return mstrHelpUrl;
    }

    public int getShowRed(){
        return miShowRed;
    }
}
