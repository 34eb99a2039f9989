package com.yalantis.contextmenu.lib.a;

import android.view.View;

public interface c {
    void b(View v, int position);
}
