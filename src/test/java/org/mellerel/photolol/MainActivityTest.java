package org.mellerel.photolol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mellerel.photolol.code.Controller;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/** Red, green, blue, yellow, grey, white and black: the stripes of the test photo */
	public static final int[] COLOURS = {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00, 0xff808080, 0xffffffff, 0xff000000};
	public static final int RED = 0, GREEN = 1;

	/** A 700x200 PNG of seven 100 pixel wide stripes in COLOURS. */
	public static File stripes() throws IOException {
		int[] pixels = new int[700 * 200];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = COLOURS[i % 700 / 100];
		File file = File.createTempFile("stripes", ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(pixels, 700, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Starts the app and picks the photo as a user does. */
	public static MainActivity start(File photo) {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		pick(a, photo);
		return a;
	}

	public static void pick(MainActivity a, File photo) {
		Intent request = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Bitmap shown(Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageView)).getDrawable()).getBitmap();
	}

	/** The colour in the middle of a stripe of the shown image */
	public static int stripe(Activity a, int i) {
		Bitmap b = shown(a);
		return b.getPixel((i * 100 + 50) * b.getWidth() / 700, b.getHeight() / 2);
	}

	public static void assertColour(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8)
			assertEquals(Integer.toHexString(actual), (expected >>> shift) & 0xff, (actual >>> shift) & 0xff, 3);
	}

	public static void menu(MainActivity a, int id) {
		shadowOf(a).clickMenuItem(id);
		idle();
	}

	public static void next(MainActivity a, int times) {
		for (int i = 0; i < times; i++)
			menu(a, R.id.action_next);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** A user's drag of a bar */
	public static void drag(Activity a, int id, int progress) {
		SeekBar bar = (SeekBar) a.findViewById(id);
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
		idle();
	}

	static void back(MainActivity a) {
		a.onBackPressed();
		idle();
	}

	static String title(MainActivity a) {
		return a.getSupportActionBar().getTitle().toString();
	}

	static boolean started(Activity a, String component) {
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(component))
				return true;
		return false;
	}

	/** Steps on to the result screen; returns the image as it was on the screen before */
	static Bitmap toResult(MainActivity a) {
		next(a, 2);
		Bitmap unmarked = shown(a).copy(Bitmap.Config.ARGB_8888, false);
		next(a, 1);
		return unmarked;
	}

	static int ads() {
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	@Test
	public void opensThePhotoScaledAndInItsColours() throws IOException {
		MainActivity a = start(stripes());
		assertEquals(256, shown(a).getWidth());
		assertEquals(73, shown(a).getHeight());
		assertEquals(a.getString(R.string.select1title), title(a));
		for (int i = 0; i < COLOURS.length; i++)
			assertColour(COLOURS[i], stripe(a, i));
	}

	@Test
	public void nextAndBackStepThroughTheScreens() throws IOException {
		MainActivity a = start(stripes());
		int[] titles = {R.string.select1title, R.string.select2title, R.string.changecolortitle, R.string.resulttitle};
		for (int i = 1; i < 4; i++) {
			next(a, 1);
			assertEquals(a.getString(titles[i]), title(a));
		}
		for (int i = 2; i >= 0; i--) {
			back(a);
			assertEquals(a.getString(titles[i]), title(a));
		}
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void colourBarsRecolourTheSelectionAndClearUndoesIt() throws IOException {
		MainActivity a = start(stripes());
		next(a, 2);
		// A third of the colour circle turns red into green.
		drag(a, R.id.seekBarH, 128 + 85);
		assertColour(COLOURS[GREEN], stripe(a, RED));
		drag(a, R.id.seekBarS, 0);
		assertColour(0xffffffff, stripe(a, RED));
		click(a, R.id.buttonclear);
		assertColour(COLOURS[RED], stripe(a, RED));
		assertEquals(128, ((SeekBar) a.findViewById(R.id.seekBarH)).getProgress());
	}

	@Test
	public void resultIsMarkedSavedAndSharedEachFollowedByAnAd() throws IOException {
		MainActivity a = start(stripes());
		Bitmap unmarked = toResult(a);
		assertFalse(unmarked.sameAs(shown(a)));

		click(a, R.id.buttonsave);
		File dir = new File(Environment.getExternalStorageDirectory(), "photolol");
		String[] saved = dir.list();
		assertEquals(1, saved.length);
		assertTrue(saved[0].startsWith("image") && saved[0].endsWith(".jpg"));
		assertEquals(a.getString(R.string.imagesaved), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ads());

		click(a, R.id.buttonshare);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(new File(dir, "temp.jpg").getPath(), stream.getPath());
		assertTrue(new File(stream.getPath()).length() > 0);
		assertEquals(2, ads());
	}

	@Test
	public void premiumShowsNeitherMarkNorAd() throws IOException {
		RuntimeEnvironment.getApplication().getSharedPreferences("bubble", Context.MODE_PRIVATE).edit().putInt("premium", 1).commit();
		MainActivity a = start(stripes());
		Bitmap unmarked = toResult(a);
		assertTrue(unmarked.sameAs(shown(a)));
		click(a, R.id.buttonsave);
		click(a, R.id.buttonshare);
		assertEquals(0, ads());
	}

	@Test
	public void nextFromTheResultStartsAPageAndBackRestoresTheOneBefore() throws IOException {
		MainActivity a = start(stripes());
		next(a, 2);
		drag(a, R.id.seekBarH, 128 + 85);
		next(a, 2);
		assertEquals(a.getString(R.string.select1title), title(a));
		assertColour(COLOURS[GREEN], stripe(a, RED));
		next(a, 2);
		drag(a, R.id.seekBarH, 128 + 85);
		for (int i = 0; i < 3; i++) {
			back(a);
		}
		assertEquals(a.getString(R.string.resulttitle), title(a));
		assertColour(COLOURS[GREEN], stripe(a, RED));
		back(a);
		assertEquals(128 + 85, ((SeekBar) a.findViewById(R.id.seekBarH)).getProgress());
	}

	@Test
	public void aNewPhotoStartsANewStackOfPages() throws IOException {
		MainActivity a = start(stripes());
		next(a, 4);
		Controller.getInstance().setScale(100);
		menu(a, R.id.action_open);
		pick(a, stripes());
		assertEquals(100, shown(a).getWidth());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aPhotoThatCantBeReadLeavesTheAppAsItWas() throws IOException {
		MainActivity a = start(stripes());
		Bitmap before = shown(a);
		pick(a, File.createTempFile("not", ".png"));
		assertEquals(a.getString(R.string.cantopen), ShadowToast.getTextOfLatestToast());
		assertTrue(before == shown(a));
		assertEquals(a.getString(R.string.select1title), title(a));
	}

	@Test
	public void helpOpensTheHelpScreen() throws IOException {
		MainActivity a = start(stripes());
		started(a, AboutActivity.class.getName());
		menu(a, R.id.action_help);
		assertTrue(started(a, AboutActivity.class.getName()));
	}

	@Test
	public void theFirstStartShowsHelpAndTheNextKeepsTheSettings() throws IOException {
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(started(first.get(), AboutActivity.class.getName()));
		Controller.getInstance().setScale(100);
		first.pause();
		Controller.getInstance().setScale(256);
		MainActivity second = Robolectric.setupActivity(MainActivity.class);
		assertFalse(started(second, AboutActivity.class.getName()));
		pick(second, stripes());
		assertEquals(100, shown(second).getWidth());
	}
}
