// Stand-in for SpinKit's Wave sprite.
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {

    public Wave() {
        super(5, false);
    }
}
