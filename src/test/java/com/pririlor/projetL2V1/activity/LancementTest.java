/*
 * Checks the launcher start. Lancement.demarrer opens the home screen, and the test reads its view
 * text and the USER preferences it wrote. It then raises NOMBRE_NIVEAUX and starts again, which
 * shows that a later start keeps the stored value instead of writing the defaults again.
 */
package com.pririlor.projetL2V1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LancementTest {

	/** Job 1 : le lanceur ouvre l'accueil, qui écrit les préférences au premier lancement seulement */
	@Test
	public void accueil() throws Exception {
		Activity accueil = Lancement.demarrer();
		assertTrue(accueil instanceof AccueilActivity);
		assertTrue(Lancement.ecran(accueil.getWindow().getDecorView()).contains("[boutonson]\nJouer\nOptions\n"));
		SharedPreferences preferences = accueil.getSharedPreferences("USER", Context.MODE_PRIVATE);
		assertEquals(3, preferences.getInt("NOMBRE_VIES", 0));
		assertEquals(1, preferences.getInt("NOMBRE_NIVEAUX", 0));

		preferences.edit().putInt("NOMBRE_NIVEAUX", 4).commit();
		Lancement.demarrer();
		assertEquals(4, preferences.getInt("NOMBRE_NIVEAUX", 0));
	}
}
