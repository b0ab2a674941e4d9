package com.example.infoxmed_android.utile;

/**
 * The server marks search matches with &lt;em&gt; tags; this turns them into coloured HTML for
 * Html.fromHtml.
 */
public class SearchHighlightUtile {
    public static String modifyTextWithColor(String text) {
        return text.replace("<em>", "<font color='#4B639F'>").replace("</em>", "</font>");
    }
}
