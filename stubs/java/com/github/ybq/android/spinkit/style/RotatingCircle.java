// Stand-in for SpinKit's RotatingCircle sprite.
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class RotatingCircle extends Sprite {

    public RotatingCircle() {
        super(1, true);
    }
}
