/*
 * Global on/off flag; after disablePlugin is called, CommandManager refuses every command.
 */
package me.velririo.ingamereviews.managers;

public class DisablePluginManager {
	private static boolean isEnabled = true;
	
	public static void disablePlugin(){
		isEnabled = false;
	}
	
	public static boolean isEnabled(){
		return isEnabled;
	}
}
