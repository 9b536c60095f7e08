/*
 * Static helpers that launch dial, SMS and view intents through a system chooser, and list which
 * activities can handle an intent.
 */
package totem.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class ActivityUtil {
    //拨号：
    public static void dial(Context context,String Phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Phone));
        context.startActivity(Intent.createChooser(intent, null));
    }

    //发短信
    public static void sendMessage(Context context,String Phone,String content) {
        Intent intentMessage = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", Phone, null));
        // sms_body pre-fills the message text in SMS apps that read that extra.
        intentMessage.putExtra("sms_body", content);
        context.startActivity(Intent.createChooser(intentMessage, null));
    }

    //打开url
    public static void viewUrl(Context context,String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + ""));
        context.startActivity(Intent.createChooser(intent, null));
    }


    public static List<ResolveInfo> getAppsForIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities accepting CATEGORY_DEFAULT, as startActivity
        // needs; each match's package name is logged.
        List<ResolveInfo> infoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : infoList) {
            LogUtil.d("resolve info:" + info.activityInfo.packageName);
        }
        return infoList;
    }

    public static boolean hasAppsStartIntent(Context context, Intent intent) {
        List<ResolveInfo> infoList = getAppsForIntent(context, intent);
        // True only for a non-null, non-empty match list.
        if (infoList != null && infoList.size() > 0) {
            return true;
        }
        return false;
    }

}
