/*
 * Binds a list of homework image paths to rows, each with a thumbnail and delete, share and
 * messaging-share buttons. Tapping a row opens ViewHomeWorkActivity with the path as the
 * "image_url" extra. Delete removes the file and, when the context is a HomeWorkActivity, asks it
 * to drop that position; the adapter itself never edits paths. Both share buttons go through
 * shareHomework, which sends the image as a file URI along with a store link built from the
 * package name.
 */
package com.caltalia.digital_black_board.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.caltalia.digital_black_board.HomeWorkActivity;
import com.caltalia.digital_black_board.ViewHomeWorkActivity;
import com.caltalia.schoolmaster.R;

import java.io.File;
import java.util.List;

public class HomeWorkAdapter extends BaseAdapter
{
    /**
     * Stored in each row's tag so the four views are looked up once per inflated row, not on every
     * bind.
     */
    public class HomeWorkViewHolder
    {
        ImageView workIcon,
                deleteButton,
                shareWhatsappButton,
                shareButton;
    }

    String packageName = "",
        appUrl = "",
        storageDir;
    Context context;
    List<String> paths;

    private static LayoutInflater inflater = null;

    public HomeWorkAdapter(Context context, List<String> paths)
    {
        this.paths = paths;
        this.context = context;
        packageName = this.context.getPackageName();
        // Web store link for this app, appended to the share text.
        appUrl = "https://play.google.com/store/apps/details?id=" + packageName;
        storageDir = Environment.getExternalStorageDirectory() +
                File.separator + this.context.getString(R.string.app_name);
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return paths.size();
    }

    @Override
    public Object getItem(int position)
    {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final HomeWorkViewHolder holder;

        if (convertView == null)
        {
            // Inflating against the parent with attachToRoot false gives the row the list's layout
            // params while leaving attachment to the list.
            convertView = inflater.inflate(R.layout.homework_list, parent, false);

            holder = new HomeWorkViewHolder();

            holder.workIcon = convertView.findViewById(R.id.work_icon);
            holder.deleteButton = convertView.findViewById(R.id.delete_hw);
            holder.shareWhatsappButton = convertView.findViewById(R.id.share_w_hw);
            holder.shareButton = convertView.findViewById(R.id.share_hw);

            convertView.setTag(holder);
        }
        else
        {
            holder = (HomeWorkViewHolder)convertView.getTag();
        }

        // The image is loaded on every bind, so a recycled row shows this position's file.
        Glide.with(context).load(paths.get(position)).into(holder.workIcon);

        // All listeners are set again on each bind and capture the final position, so a recycled
        // row acts on its current item.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent viewHomeWork = new Intent(context, ViewHomeWorkActivity.class);
                viewHomeWork.putExtra("image_url", paths.get(position));
                context.startActivity(viewHomeWork);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The file is deleted first and the list shrinks only if that worked, so a failed
                // delete leaves the row in place.
                File homeWorkImg = new File(paths.get(position));
                boolean deleted = homeWorkImg.delete();
                String toastText; int toastDuration = Toast.LENGTH_SHORT;

                if(deleted)
                {
                    // Only a HomeWorkActivity context can drop the item; from any other context
                    // the file is gone but the row stays until the list is rebuilt.
                    if(context instanceof HomeWorkActivity)
                    {
                        ((HomeWorkActivity)context).removeItem(position);
                    }

                    toastText = "Homework has been deleted successfully";
                }
                else
                {
                    toastText = "Opps, Error while deleting the Homework, Please try again";
                    toastDuration = Toast.LENGTH_LONG;
                }

                Toast.makeText(context, toastText, toastDuration).show();
            }
        });

        holder.shareWhatsappButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                shareHomework(paths.get(position), true);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                shareHomework(paths.get(position), false);
            }
        });
        return convertView;
    }

    private void shareHomework(String imagePath, Boolean onlyWhatsapp)
    {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // Same file-scheme URI as ViewHomeWorkActivity, built from the raw path without escaping.
        Uri uri = Uri.parse("file://"+imagePath);

        if(onlyWhatsapp)
            share.setPackage("com.whatsapp");

        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, "Hey check out ❤ *\"" + context.getString(R.string.app_name)+"\"* ❤ app at: \n"+appUrl);
        context.startActivity(Intent.createChooser(share, "Share home work via"));
    }
}
