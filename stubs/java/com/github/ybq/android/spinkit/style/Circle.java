// Stand-in for SpinKit's Circle sprite.
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {

    public Circle() {
        super(12, true);
    }
}
