/*
 * Lists the faces from IFaceCore in a full-width bottom sheet built on the shared room list
 * layout, with each face shown as a RoomUserAdapter row of icon and name. A tap sends that face
 * through IFaceCore.sendFace and closes the dialog. When there are no faces, the empty text is
 * shown.
 */
package com.talvevex.myyw.room.face;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.pelridor.xchat_core.room.face.FaceInfo;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.talvevex.myyw.R;
import com.talvevex.myyw.room.widget.dialog.RoomUserAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's faces (表情) for a seated user: the one tapped is sent to the room and the dialog
 * closes.
 */
public class FaceDialog extends Dialog {

    public FaceDialog(Context context) {
        super(context, R.style.D2BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_room_list);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_title)).setText("表情");
        ListView listView = findViewById(R.id.lv_list);
        final RoomUserAdapter adapter = new RoomUserAdapter();
        List<RoomUserAdapter.Row> rows = new ArrayList<>();
        // The list is read once in onCreate, and a null list is treated like an empty one.
        List<FaceInfo> faces = CoreManager.getCore(IFaceCore.class).getFaceInfos();
        if (faces != null) {
            for (FaceInfo face : faces) {
                // The third row text stays null here. The FaceInfo itself goes in the tag, which
                // the click handler casts back.
                rows.add(new RoomUserAdapter.Row(face.getIcon(), face.getName(), null, face));
            }
        }
        adapter.setRows(rows);
        listView.setAdapter(adapter);
        // This is decided from the rows at creation time. The list view itself stays visible even
        // when it is empty.
        findViewById(R.id.tv_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CoreManager.getCore(IFaceCore.class).sendFace((FaceInfo) adapter.getItem(position).tag);
            // The dialog is dismissed right after the send call, without waiting for any result.
            dismiss();
        });
    }
}
