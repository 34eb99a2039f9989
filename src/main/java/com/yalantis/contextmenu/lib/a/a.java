package com.yalantis.contextmenu.lib.a;

import android.view.View;

public interface a {
    void a(View view);
}
