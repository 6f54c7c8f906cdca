/*
 * Shows one icon row per language code and stores the chosen code before opening
 * ContentTypeActivity. Each getView inflates a fresh row and picks a drawable by comparing the
 * code with the BoardConstants language values. The click listener writes the code under
 * BoardConstants.LANGUAGE_KEY in the preferences file named after the package, then starts the
 * next screen.
 */
package com.caltalia.digital_black_board.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltalia.digital_black_board.ContentTypeActivity;
import com.caltalia.digital_black_board.util.BoardConstants;
import com.caltalia.schoolmaster.R;

public class LanguageAdapter extends BaseAdapter
{
    public class LanguageViewHolder
    {
        ImageView iconView;
    }

    String packageName = "",
    appUrl = "";
    Context context;
    String[] languages;
    com.a.a.a.a appConfig;

    private static LayoutInflater inflater = null;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public LanguageAdapter(Context context, String[] languages)
    {
        this.languages = languages;
        this.context = context;
        appConfig = com.a.a.a.a.b;
        packageName = this.context.getPackageName();
        appUrl = "https://play.google.com/store/apps/details?id=" + packageName;
        prefs = this.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return languages.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the language string.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored, so a new row is inflated for every call.
        LanguageViewHolder holder = new LanguageViewHolder();
        View rowView;
        rowView = inflater.inflate(R.layout.language_list, null);
        holder.iconView = rowView.findViewById(R.id.language_icon);

        // Starts as the English icon, so a code matching none of the three constants also shows
        // it.
        int imageId = R.drawable.english;

        if(languages[position].equals(BoardConstants.LANGUAGE_ENGLISH))
            imageId = R.drawable.english;
        else if(languages[position].equals(BoardConstants.LANGUAGE_HINDI))
            imageId = R.drawable.hindi;
        else if(languages[position].equals(BoardConstants.LANGUAGE_GUJARATI))
            imageId = R.drawable.gujarati;

        holder.iconView.setImageResource(imageId);

        rowView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent contentType = new Intent(context, ContentTypeActivity.class);
                // commit writes synchronously, so the chosen code is stored before the next
                // activity starts.
                prefsEditor.putString(BoardConstants.LANGUAGE_KEY, languages[position]);
                prefsEditor.commit();

                context.startActivity(contentType);
            }
        });
        return rowView;
    }
}
