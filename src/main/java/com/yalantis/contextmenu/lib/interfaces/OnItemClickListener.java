package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onClick(View view);
}
