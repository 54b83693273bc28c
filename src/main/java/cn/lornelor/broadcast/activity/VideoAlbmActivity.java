/*
 * Reads an album from the "context" extra, lists its videos and plays them through
 * BaseVideoActivity's play. The first video starts at once, and a tap on a row plays that video
 * instead.
 */
package cn.lornelor.broadcast.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lornelor.broadcast.R;
import cn.lornelor.broadcast.adapter.VideoAlbumAdapter;
import cn.lornelor.broadcast.bean.ZJTJBean;
import cn.lornelor.broadcast.zhang.GSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频专辑: the album of the "context" extra (ZJTJBean.ListBean JSON) and its videos; the first
 * plays at once, a tap plays another.
 */
public class VideoAlbmActivity extends BaseVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The album and each of its videos share the ZJTJBean.ListBean type, and the videos sit in
        // the album's own list.
        ZJTJBean.ListBean album = GSON.toObject(getIntent().getStringExtra("context"), ZJTJBean.ListBean.class);
        // A missing list becomes an empty one, so the adapter, the click handler and the auto-play
        // check never see null.
        final List<ZJTJBean.ListBean> videos = album.getList() == null ? new ArrayList<ZJTJBean.ListBean>() : album.getList();
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new VideoAlbumAdapter(videos));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click handler and the auto-play both pass the same three fields to play:
                // URL, name and description.
                play(videos.get(position).getUrl(), videos.get(position).getName(), videos.get(position).getDescription());
            }
        });
        // An empty album starts nothing, because get(0) would throw.
        if (!videos.isEmpty()) {
            play(videos.get(0).getUrl(), videos.get(0).getName(), videos.get(0).getDescription());
        }
    }
}
