/*
 * Spawns two invisible, gravity-free armor stands whose visible custom names form a floating
 * two-line label at a parkour point. The upper stand shows a title and the lower one a subtitle.
 * Both lines are picked by the point kind and read from the zh-CN language entries, with &
 * replaced by the section sign that Minecraft uses for colour codes.
 */
package me.mirivel.bukkit.parkour.addons;

import java.util.HashMap;
import java.util.Map;

import me.mirivel.bukkit.parkour.api.Start;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

public class ArmorStand {
	
	public static final Map<Location, org.bukkit.entity.ArmorStand> armors = new HashMap<>();
	
	public static void createStand(String name, Location location, Integer number) {
		Location subtitlelocation = location.clone();
	    // The caller's location is raised here and lowered again at the end, so it has its
	    // original Y once the stands are spawned.
	    location.setY(location.getY() + 0.20D);
	    // This is measured from the raised Y, so it sits 0.10 below the original point. For
	    // example, a point at Y 64.0 puts the title at 64.2 and the subtitle at 63.9.
	    subtitlelocation.setY(location.getY() - 0.30D);
	    org.bukkit.entity.ArmorStand fakearmor = (org.bukkit.entity.ArmorStand)location.getWorld().spawnEntity(location, EntityType.ARMOR_STAND);
	    org.bukkit.entity.ArmorStand subtitle = (org.bukkit.entity.ArmorStand)location.getWorld().spawnEntity(subtitlelocation, EntityType.ARMOR_STAND);
    	fakearmor.setGravity(false);
    	fakearmor.setVisible(false);
    	fakearmor.setBasePlate(false);
    	fakearmor.setCustomNameVisible(true);
    	// The kind is matched without regard to case. A kind other than start, checkpoint or
    	// finish leaves the name null.
    	String standname = null;
		if (name.equalsIgnoreCase("start")) {
			standname = Start.getLanguage().get("zh-CN", "title-game").replace("&", "\u00A7");
		}
		if (name.equalsIgnoreCase("checkpoint")) {
			standname = Start.getLanguage().get("zh-CN", "title-point").replace("&", "\u00A7");
		}
		if (name.equalsIgnoreCase("finish")) {
			standname = Start.getLanguage().get("zh-CN", "title-game").replace("&", "\u00A7");
		}
    	fakearmor.setCustomName(standname);
    	subtitle.setGravity(false);
    	subtitle.setVisible(false);
    	subtitle.setBasePlate(false);
    	subtitle.setCustomNameVisible(true);
    	String standsubtitle = null;
		if (name.equalsIgnoreCase("start")) {
			standsubtitle = Start.getLanguage().get("zh-CN", "subtitle-start").replace("&", "\u00A7");
		}
		if (name.equalsIgnoreCase("checkpoint")) {
			// %number becomes the checkpoint number, so a number of 3 puts "3" into the subtitle.
			standsubtitle = Start.getLanguage().get("zh-CN", "subtitle-point").replace("%number", String.valueOf(number))
					.replace("&", "\u00A7");
		}
		if (name.equalsIgnoreCase("finish")) {
			standsubtitle = Start.getLanguage().get("zh-CN", "subtitle-finish").replace("&", "\u00A7");
		}
    	subtitle.setCustomName(standsubtitle);
    	// This restores the caller's Location to its original height.
    	location.setY(location.getY() - 0.20D);
    	subtitlelocation.setY(location.getY() + 0.30D);
	}

}
