/*
 * Shows a toast for each network broadcast it receives: Wi-Fi switched on or off, Wi-Fi connected
 * to an access point, and mobile data connected or not. onReceive passes every intent to one
 * method that checks its action against three system actions; the checks are independent, so only
 * the block for the matching action runs. No state is kept between broadcasts.
 */
package cn.lornelor.broadcast.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.widget.Toast;

public class KeepAliveReceiver extends BroadcastReceiver {
    private static final String TAG = "AliveBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        getNetworkBroadcast(context, intent);
    }

    /**
     * 监听wifi和移动网络状态变化的广播
     */
    private void getNetworkBroadcast(Context context, Intent intent) {
        String action = intent.getAction();
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra yields 0, which matches neither case below, so no toast appears; any
            // state other than disabled or enabled is ignored the same way.
            int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifistate) {
                case WifiManager.WIFI_STATE_DISABLED:
                    Toast.makeText(context, "wifi关闭", Toast.LENGTH_SHORT).show();
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    Toast.makeText(context, "wifi开启", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            Parcelable parcel = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (parcel != null) {
                NetworkInfo networkInfo = (NetworkInfo) parcel;
                // Only the CONNECTED state produces a toast; connecting and disconnected states
                // pass silently.
                boolean connected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
                //判断wifi网络是否可用
                if (connected) {
                    Toast.makeText(context, "设备连接到一个有效WIFI路由器", Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            //得到连接管理器对象
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Asks the connectivity service for the current mobile state instead of reading
            // extras, so the toast reports mobile data whatever change fired the broadcast.
            boolean is3g = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
            if (is3g) {
                Toast.makeText(context, "移动网络打开", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "移动网络关闭", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
