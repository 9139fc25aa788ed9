// Stand-in for SpinKit's WanderingCubes sprite.
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class WanderingCubes extends Sprite {

    public WanderingCubes() {
        super(2, false);
    }
}
