/*
 * Holds one radio station's data and finds its logo. getLogo first looks for a bundled drawable
 * named after the image file without its extension. If there is none, it downloads the image from
 * database_url followed by the file name. update replaces every field but id.
 */
package com.dalbeto.britishradio.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.IOException;

public class Radio{
    public int id;
    public int meta;
    public String name;
    public String image;
    public String uri;

    public Radio(int _id, int _meta, String _name, String _image, String _uri){
        id = _id;
        meta = _meta;
        name = _name;
        image = _image;
        uri = _uri;
    }

    public void update(int _meta, String _name, String _image, String _uri){
        meta = _meta;
        name = _name;
        image = _image;
        uri = _uri;
    }

    public Drawable getLogo(Context context, String database_url){
        Drawable logo;
        // The extensions are removed as plain text, wherever they stand in the name.
        String fil_without_ext = image.replace(".jpg","").replace(".png","").replace(".jpeg","");

        // getIdentifier returns 0 when no drawable has that name; for example image "bbc1.png"
        // looks up drawable "bbc1".
        int resId = context.getResources().getIdentifier(fil_without_ext, "drawable", context.getPackageName());
        if (resId != 0){
            logo = ContextCompat.getDrawable(context, resId);
        }
        else
        {
            logo = null;
        }

        // The download runs on the calling thread, and the result can still be null, since
        // drawableFromUrl returns null when the download fails.
        if (logo == null)
        {
            try {
                Utils.log("donwload " + image);
                logo = Utils.drawableFromUrl(context, database_url + image);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return logo;
    }


    public String toString(){
        return "{id:"+id+
                ",meta:"+meta+
                ",name:"+name+
                ",image:"+image+
                ",uri:"+uri+"}";
    }
}
