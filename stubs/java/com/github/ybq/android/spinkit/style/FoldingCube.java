// Stand-in for SpinKit's FoldingCube sprite.
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class FoldingCube extends Sprite {

    public FoldingCube() {
        super(4, false);
    }
}
