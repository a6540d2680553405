/*
 * Represents a network by id plus either a password or a signal strength, and offers two static
 * list helpers. removeDuplicates groups networks by getId and keeps one per id by reusing
 * sortedByStrength on each group.
 */
package com.raltetor.autopetsandroid.horizontal.models.vertical;

import com.raltetor.autopetsandroid.horizontal.utils.APMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class APNetwork {
	// Properties
	// =================================================================================================================
	private String id;
	private String password;
	private int strength;

	// Constructor
	// =================================================================================================================
	public APNetwork(String id, String password) {
		this.id = id;
		this.password = password;
	}

	public APNetwork(String id, int strength) {
		this.id = id;
		this.strength = strength;
	}

	// Id
	// =================================================================================================================
	public String getId() {
		return APMethod.get(this.id, "");
	}

	// Password
	// =================================================================================================================
	public String getPassword() {
		return APMethod.get(this.password, "");
	}

	// Strength
	// =================================================================================================================
	public int getStrength() {
		return this.strength;
	}

	// Sorted
	// =================================================================================================================
	public static List<APNetwork> sortedByStrength(List<APNetwork> networks) {
		// Copying into a new list leaves the caller's list in its original order. A null list
		// throws NullPointerException in the loop.
		List<APNetwork> result = new ArrayList<APNetwork>();

		for(APNetwork network : networks) {
			result.add(network);
		}

		// Subtracting network1 from network2 sorts the strongest first; for example, strengths 10,
		// 30, 20 become 30, 20, 10. Collections.sort is stable, so networks with equal strength
		// keep their input order.
		Collections.sort(result, (APNetwork network1, APNetwork network2) -> network2.getStrength() - network1.getStrength());

		return result;
	}

	// Duplicate
	// =================================================================================================================
	public static List<APNetwork> removeDuplicates(List<APNetwork> networks) {
		HashMap<String, List<APNetwork>> map = new HashMap<>();

		for(APNetwork network : networks) {
			List<APNetwork> list = map.get(network.getId());

			if(list == null) {
				list = new ArrayList<>();
			}

			list.add(network);

			list = APNetwork.sortedByStrength(list);

			map.put(network.getId(), list);
		}

		List<APNetwork> result = new ArrayList<>();

		// The first element of each list is its strongest network; for example, two "home" entries
		// with strengths 10 and 40 leave only the one with 40. The result follows HashMap
		// iteration order, not input order.
		for(List<APNetwork> list : map.values()) {
			result.add(list.get(0));
		}

		return result;
	}
}
