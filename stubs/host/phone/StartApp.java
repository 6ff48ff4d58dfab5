package phone;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sojo.mobile.sbh.Main;
import sojo.mobile.sbh.R;

/**
 * The start command: runs the app's launcher screen, Main, as a phone would, here under
 * Robolectric against the web service replacement. It lets Main load (version check, gallery,
 * statistics), prints the texts on the screen and writes a picture of it to target/main-screen.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone.install();
        System.out.println("Web service replacement: " + Phone.webService().getUrl());

        Main main = Robolectric.buildActivity(Main.class).setup().get();
        TextView total = main.findViewById(R.id.main_text_amount_of_busses);
        Phone.waitUntil(() -> total.getText().length() > 0);

        System.out.println("Title:           " + text(main, R.id.sbh_title_text));
        System.out.println("Gallery caption: " + text(main, R.id.main_gallery_sub_header));
        System.out.println("Buses in the archive: " + text(main, R.id.main_text_amount_of_busses));
        System.out.println("Buses with pictures:  " + text(main, R.id.main_text_amount_of_busses_pictures));
        ViewGroup menu = main.findViewById(R.id.main_screen_menu_layout);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof Button) {
                System.out.println("Button: " + ((Button) menu.getChildAt(i)).getText());
            }
        }

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/main-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }

    private static CharSequence text(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText();
    }
}
