// Stand-in for SpinKit's ChasingDots sprite.
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class ChasingDots extends Sprite {

    public ChasingDots() {
        super(2, true);
    }
}
