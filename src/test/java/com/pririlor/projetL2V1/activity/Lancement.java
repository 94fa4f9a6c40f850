package com.pririlor.projetL2V1.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Démarre l'appli comme Android : l'intent du lanceur du manifeste est résolu, puis l'activité
 * trouvée est créée, démarrée et reprise. Les écrans suivants s'ouvrent par l'intent qu'envoie
 * l'écran courant. Lancée seule (mvn test -Dtest=Lancement), elle affiche l'écran d'accueil.
 */
@RunWith(RobolectricTestRunner.class)
public class Lancement {

	static HashMap<Activity, ActivityController<? extends Activity>> controleurs = new HashMap<>();
	static HashSet<Activity> enPause = new HashSet<>();

	@Test
	public void afficher() throws Exception {
		Activity accueil = demarrer();
		System.out.println("\n=== " + accueil.getClass().getSimpleName() + " ===\n" + ecran(accueil.getWindow().getDecorView()));
	}

	public static Activity demarrer() throws Exception {
		controleurs.clear();
		enPause.clear();
		Intent lanceur = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(lanceur, 0);
		lanceur.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		return ouvrir(lanceur);
	}

	/** Ouvre l'écran que l'activité vient de lancer, qui passe en pause */
	public static Activity suivant(Activity activite) throws Exception {
		Intent intent = shadowOf(activite).getNextStartedActivity();
		if (enPause.add(activite))
			controleurs.get(activite).pause();
		return ouvrir(intent);
	}

	/** L'écran fermé rend son résultat à celui qui l'a ouvert, qui reprend */
	public static int rendre(Activity parent, Activity enfant) {
		int code = shadowOf(enfant).getResultCode();
		shadowOf(parent).receiveResult(enfant.getIntent(), code, null);
		if (enPause.remove(parent))
			controleurs.get(parent).resume();
		return code;
	}

	public static Activity ouvrir(Intent intent) throws Exception {
		Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controleur = Robolectric.buildActivity(classe, intent).setup();
		controleurs.put(controleur.get(), controleur);
		shadowOf(Looper.getMainLooper()).idle();
		return controleur.get();
	}

	public static void quitter(Activity activite) {
		enPause.remove(activite);
		controleurs.get(activite).pause().stop().destroy();
	}

	/** Ouvre la liste des niveaux depuis l'accueil, avec ce nombre de niveaux débloqués */
	public static Activity niveaux(Activity accueil, int nombre) throws Exception {
		accueil.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putInt("NOMBRE_NIVEAUX", nombre).commit();
		accueil.findViewById(R.id.jouer).performClick();
		return suivant(accueil);
	}

	/** Répond à la boîte de dialogue ouverte, après en avoir vérifié la question */
	public static void repondre(String question, int bouton) {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialogue = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialogue).getMessage().toString());
		dialogue.getButton(bouton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Ce que montre l'écran : le texte ou l'image de chaque vue */
	public static String ecran(View vue) {
		StringBuilder texte = new StringBuilder();
		if (vue instanceof TextView && ((TextView) vue).getText().length() > 0)
			texte.append(((TextView) vue).getText()).append('\n');
		else if (vue.getBackground() != null && shadowOf(vue.getBackground()).getCreatedFromResId() >>> 24 == 0x7f)
			texte.append('[').append(vue.getResources().getResourceEntryName(shadowOf(vue.getBackground()).getCreatedFromResId())).append("]\n");
		if (vue instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) vue).getChildCount(); i++)
				texte.append(ecran(((ViewGroup) vue).getChildAt(i)));
		return texte.toString();
	}
}
