// Stand-in for SpinKit's CubeGrid sprite.
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class CubeGrid extends Sprite {

    public CubeGrid() {
        super(3, false);
    }
}
