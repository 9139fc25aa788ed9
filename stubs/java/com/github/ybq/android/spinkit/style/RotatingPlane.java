// Stand-in for SpinKit's RotatingPlane sprite.
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class RotatingPlane extends Sprite {

    public RotatingPlane() {
        super(1, false);
    }
}
