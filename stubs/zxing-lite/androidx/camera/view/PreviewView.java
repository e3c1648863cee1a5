// Stand-in for CameraX's preview view (androidx.camera.view), used by zxing-lite: a plain view, no picture.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PreviewView extends View {

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
