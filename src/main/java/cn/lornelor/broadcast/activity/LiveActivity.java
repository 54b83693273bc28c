/*
 * Adds no members; LiveActivity behaves exactly as the BaseActivity it extends.
 */
package cn.lornelor.broadcast.activity;

import cn.lornelor.broadcast.zhang.BaseActivity;

public class LiveActivity extends BaseActivity {
}
