package com.garvivik.market.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs commands as root through the su binary that the system property market.su names (default su).
 */
public class ShellHelper {

	public boolean hasRoot() {
		return execute("id", new ArrayList<String>()) == 0;
	}

	/** Adds the command's output lines (or the failure) to output and returns its exit code, -1 when su cannot run. */
	public int execute(String cmd, List<String> output) {
		try {
			Process process = new ProcessBuilder(System.getProperty("market.su", "su"), "-c", cmd).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				output.add(line);
			}
			return process.waitFor();
		} catch (IOException | InterruptedException e) {
			output.add(e.toString());
			return -1;
		}
	}
}
