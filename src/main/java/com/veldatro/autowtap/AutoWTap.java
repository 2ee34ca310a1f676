/*
 * Logs a single info message when the mod initializes; MOD_ID also namespaces the client key
 * binding category identifier.
 */
package com.veldatro.autowtap;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoWTap implements ModInitializer {
	public static final String MOD_ID = "autowtap";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Auto W-tap initialized.");
	}
}
