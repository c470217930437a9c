// Stand-in for the closed soooner EPlayer SDK (com.soooner.EplayerSetting): selects its test servers; nothing to do here.
package com.soooner;

public class EplayerSetting {
	public static void useTest() {
	}
}
