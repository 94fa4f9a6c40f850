/*
 * Exercises the menu screens under Robolectric. Every test starts from the launcher through
 * Lancement, clicks a view, then opens the intent that click started with Lancement.suivant.
 * Closing screens goes through rendre, so the pause and resume calls that Lancement tracks follow
 * the back stack. Small helpers read and change the music stream of the AudioManager, and read
 * which drawable resource a view's background was built from. In the son test the order of steps
 * matters, because the mute state has to travel from one screen to the next and back again.
 */
package com.pririlor.projetL2V1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	/**
	 * The shadowed AudioManager keeps the volume and mute state of each stream, so the app's sound
	 * buttons and these helpers work on the same state.
	 */
	static AudioManager audio(Activity activite) {
		return (AudioManager) activite.getSystemService(Context.AUDIO_SERVICE);
	}

	static int fond(Activity activite, int id) {
		// Gives the resource id that the view's background drawable was created from, which the
		// tests compare with R.drawable.boutonson or R.drawable.boutonsonmute.
		return shadowOf(activite.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Ferme l'écran par son bouton et rend son résultat à l'écran qui l'a ouvert */
	static int retour(Activity parent, Activity enfant, int bouton) {
		enfant.findViewById(bouton).performClick();
		// The screen must be finishing before its result is handed back, because rendre only
		// delivers the result code that the child set.
		assertTrue(enfant.isFinishing());
		return Lancement.rendre(parent, enfant);
	}

	/** Le volume de la musique : un flux coupé se lit à volume 0 sur l'appareil */
	static void volume(Activity activite, int volume) {
		// Flag 0 changes the volume without showing any system volume UI.
		audio(activite).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	static boolean muet(Activity activite) {
		return audio(activite).isStreamMute(AudioManager.STREAM_MUSIC);
	}

	/** Job 2 : le bouton son coupe et remet la musique, l'état passe d'écran en écran */
	@Test
	public void son() throws Exception {
		Activity accueil = Lancement.demarrer();
		// The stream needs some volume first, so that this click goes from sound to muted.
		volume(accueil, 5);
		accueil.findViewById(R.id.son).performClick();
		assertTrue(muet(accueil));
		assertEquals(R.drawable.boutonsonmute, fond(accueil, R.id.son));
		// The volume drops to 0, as for a muted stream on the device, and the next click must
		// still unmute it.
		volume(accueil, 0);
		accueil.findViewById(R.id.son).performClick();
		assertFalse(muet(accueil));
		assertEquals(R.drawable.boutonson, fond(accueil, R.id.son));

		// Coupé, il part avec MUTE et revient par le code 0 ; onPause remet le son
		accueil.findViewById(R.id.options).performClick();
		Activity options = Lancement.suivant(accueil);
		// Home shows the unmuted image while it is paused, yet the options screen opens muted, so
		// the state only reaches it through the MUTE extra.
		assertEquals(R.drawable.boutonson, fond(accueil, R.id.son));
		assertTrue(options.getIntent().getBooleanExtra("MUTE", false));
		assertTrue(muet(options));
		assertEquals(R.drawable.boutonsonmute, fond(options, R.id.son));
		options.findViewById(R.id.aide).performClick();
		Activity aide = Lancement.suivant(options);
		assertEquals(R.drawable.boutonson, fond(options, R.id.son));
		assertTrue(muet(aide));
		assertTrue(aide.getIntent().getBooleanExtra("MUTE", false));
		// The muted state comes back as result code 0 and is then applied again on the parent
		// screen.
		assertEquals(0, retour(options, aide, R.id.retour));
		assertTrue(muet(options));
		assertEquals(0, retour(accueil, options, R.id.retour));
		assertTrue(muet(accueil));
		assertEquals(R.drawable.boutonsonmute, fond(accueil, R.id.son));

		// Le bouton son du jeu (id 766)
		accueil.findViewById(R.id.jouer).performClick();
		// The list screen comes from the home screen that is still muted, and its first button
		// opens the game in the same state.
		Activity liste = Lancement.suivant(accueil);
		((LinearLayout) liste.findViewById(R.id.liste)).getChildAt(0).performClick();
		Activity jeu = Lancement.suivant(liste);
		assertTrue(muet(jeu));
		// The game's sound button, looked up by view id, shows the muted image from the first
		// frame.
		assertEquals(R.drawable.boutonsonmute, fond(jeu, 766));
		jeu.findViewById(766).performClick();
		assertFalse(muet(jeu));
		assertEquals(R.drawable.boutonson, fond(jeu, 766));
		// With volume 5 the next click mutes again, which is the state the game leaves in.
		volume(jeu, 5);
		jeu.findViewById(766).performClick();
		assertTrue(muet(jeu));
		assertEquals(R.drawable.boutonsonmute, fond(jeu, 766));

		// Avec du volume, MUTE est faux et le code rendu 1
		jeu.onBackPressed();
		Lancement.repondre("Quitter la partie?", DialogInterface.BUTTON_POSITIVE);
		// Leaving the game gives the sound back, so the list then receives result code 1.
		assertFalse(muet(jeu));
		assertEquals(1, Lancement.rendre(liste, jeu));
		assertEquals(1, retour(accueil, liste, R.id.retour));
		accueil.findViewById(R.id.options).performClick();
		// The default is true, so a missing MUTE extra also fails this check.
		assertFalse(Lancement.suivant(accueil).getIntent().getBooleanExtra("MUTE", true));
	}

	/** Job 3 : l'accueil ouvre la liste des niveaux et les options, retour demande s'il faut quitter */
	@Test
	public void accueil() throws Exception {
		Activity accueil = Lancement.demarrer();
		accueil.findViewById(R.id.jouer).performClick();
		// The second suivant finds home already in enPause, so it is not paused twice.
		assertTrue(Lancement.suivant(accueil) instanceof EcranJeuActivity);
		accueil.findViewById(R.id.options).performClick();
		assertTrue(Lancement.suivant(accueil) instanceof OptionsActivity);

		accueil.onBackPressed();
		// Negative keeps home open; positive finishes it, as the second answer checks.
		Lancement.repondre("Quitter le jeu?", DialogInterface.BUTTON_NEGATIVE);
		assertFalse(accueil.isFinishing());
		accueil.onBackPressed();
		Lancement.repondre("Quitter le jeu?", DialogInterface.BUTTON_POSITIVE);
		assertTrue(accueil.isFinishing());
	}

	/** Job 4 : un bouton par niveau débloqué, dans une liste qui défile */
	@Test
	public void listeDesNiveaux() throws Exception {
		Activity accueil = Lancement.demarrer();
		// Unlocking 3 levels must give exactly 3 buttons, labelled from Niveau 1 to Niveau 3.
		Activity liste = Lancement.niveaux(accueil, 3);
		LinearLayout boutons = (LinearLayout) liste.findViewById(R.id.liste);
		assertTrue(boutons.getParent() instanceof ScrollView);
		assertEquals(3, boutons.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals("Niveau " + (i + 1), ((Button) boutons.getChildAt(i)).getText().toString());
			boutons.getChildAt(i).performClick();
			// getNextStartedActivity consumes the intent, so each pass reads only the intent its
			// own click started, without opening the game.
			Intent jeu = shadowOf(liste).getNextStartedActivity();
			assertEquals(JeuActivity.class.getName(), jeu.getComponent().getClassName());
			// NUMERO starts at 0: the button Niveau 1 sends 0. The default of -5 makes a missing
			// extra fail.
			assertEquals(i, jeu.getIntExtra("NUMERO", -5));
		}
		retour(accueil, liste, R.id.retour);

		accueil.findViewById(R.id.jouer).performClick();
		liste = Lancement.suivant(accueil);
		// The back key closes the list directly, with no confirmation dialog.
		liste.onBackPressed();
		assertTrue(liste.isFinishing());
	}

	/** Job 4 : jusqu'à 100 niveaux, tous atteignables en faisant défiler */
	@Test
	public void centNiveaux() throws Exception {
		Activity accueil = Lancement.demarrer();
		Activity liste = Lancement.niveaux(accueil, 100);
		ScrollView defilement = (ScrollView) liste.findViewById(R.id.ScrollView1);
		LinearLayout boutons = (LinearLayout) liste.findViewById(R.id.liste);
		assertEquals(100, boutons.getChildCount());
		// The buttons must be taller than the viewport, or there would be nothing to scroll.
		assertTrue(boutons.getHeight() > defilement.getHeight());
		defilement.fullScroll(ScrollView.FOCUS_DOWN);
		// After scrolling to the bottom the offset equals content height minus viewport height:
		// for example, 5000 minus 1000 gives 4000.
		assertEquals(boutons.getHeight() - defilement.getHeight(), defilement.getScrollY());
	}

	/** Job 13 : le curseur règle le volume, aide, accueil, retour */
	@Test
	public void options() throws Exception {
		Activity accueil = Lancement.demarrer();
		accueil.findViewById(R.id.options).performClick();
		Activity options = Lancement.suivant(accueil);
		SeekBar curseur = (SeekBar) options.findViewById(R.id.volumeSon);
		// The slider range maps one to one onto the music stream volume steps.
		assertEquals(audio(options).getStreamMaxVolume(AudioManager.STREAM_MUSIC), curseur.getMax());
		curseur.setProgress(2);
		// Moving the slider sets the stream volume directly, with no other step in between.
		assertEquals(2, audio(options).getStreamVolume(AudioManager.STREAM_MUSIC));

		options.findViewById(R.id.aide).performClick();
		Activity aide = Lancement.suivant(options);
		assertTrue(Lancement.ecran(aide.getWindow().getDecorView()).contains("glisser le doigt"));
		aide.onBackPressed();
		assertTrue(aide.isFinishing());

		options.findViewById(R.id.accueil).performClick();
		// The accueil button starts a new home screen and finishes options at the same time.
		Intent vers = shadowOf(options).getNextStartedActivity();
		assertEquals(AccueilActivity.class.getName(), vers.getComponent().getClassName());
		assertTrue(options.isFinishing());

		accueil.findViewById(R.id.options).performClick();
		options = Lancement.suivant(accueil);
		// The back key also closes options without a dialog.
		options.onBackPressed();
		assertTrue(options.isFinishing());
	}

	/** Job 14 : réinitialiser efface la progression après confirmation */
	@Test
	public void reinitialiser() throws Exception {
		Activity accueil = Lancement.demarrer();
		// Progress before the reset: 5 unlocked levels and an empty scores file.
		accueil.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putInt("NOMBRE_NIVEAUX", 5).commit();
		File scores = new File(accueil.getFilesDir(), "scores.txt");
		accueil.openFileOutput("scores.txt", Context.MODE_PRIVATE).close();
		accueil.findViewById(R.id.options).performClick();
		Activity options = Lancement.suivant(accueil);

		options.findViewById(R.id.reinitialiser).performClick();
		Lancement.repondre("Effacer la progression?", DialogInterface.BUTTON_NEGATIVE);
		// Refusing leaves both the level count and the file in place.
		assertEquals(5, accueil.getSharedPreferences("USER", Context.MODE_PRIVATE).getInt("NOMBRE_NIVEAUX", 0));
		assertTrue(scores.exists());

		options.findViewById(R.id.reinitialiser).performClick();
		Lancement.repondre("Effacer la progression?", DialogInterface.BUTTON_POSITIVE);
		// Accepting brings the count back to 1 and deletes scores.txt.
		assertEquals(1, accueil.getSharedPreferences("USER", Context.MODE_PRIVATE).getInt("NOMBRE_NIVEAUX", 0));
		assertFalse(scores.exists());
		assertTrue(ShadowToast.showedToast("Scores effac\u00e9s"));

		// Sans scores.txt, il le dit
		ShadowToast.reset();
		options.findViewById(R.id.reinitialiser).performClick();
		Lancement.repondre("Effacer la progression?", DialogInterface.BUTTON_POSITIVE);
		// With the file already gone, the same confirmation reports the failure instead.
		assertTrue(ShadowToast.showedToast("Erreur lors de la suppression des scores"));
	}

	/** Job 15 : l'aide explique les commandes */
	@Test
	public void commentJouer() throws Exception {
		Activity accueil = Lancement.demarrer();
		accueil.findViewById(R.id.options).performClick();
		Activity options = Lancement.suivant(accueil);
		options.findViewById(R.id.aide).performClick();
		Activity aide = Lancement.suivant(options);
		// The help text is gathered from every text view on the screen, then searched for each
		// command word.
		String texte = Lancement.ecran(aide.getWindow().getDecorView());
		for (String mot : new String[] { "glisser", "tire tout seul", "Arme", "bombe", "Pause", "Son" })
			assertTrue(mot, texte.contains(mot));
		retour(options, aide, R.id.retour);
		// The help's back button only closes the help, so options starts no other screen.
		assertNull(shadowOf(options).getNextStartedActivity());
	}
}
