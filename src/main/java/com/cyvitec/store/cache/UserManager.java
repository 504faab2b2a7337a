/*
 * Persists the stored accounts as one JSON array under a single preferences key, written and read
 * with the shared Jackson mapper. saveUser deletes any entry with the same user name, trims the
 * oldest entries from the front to the account limit, appends the new user and writes the list
 * back. getUsers returns null both when nothing is stored and when parsing fails.
 */
package com.cyvitec.store.cache;

import android.content.Context;

import logging.ErrorLogger;

import com.lonn.core.utils.PreferencesUtils;
import com.cyvitec.store.bean.User;
import com.cyvitec.store.utils.ObjectMapperHelper;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

public class UserManager {
	
	private static final String KEY_USERS = "users";
	private static final int DEFAULT_MAX_ACCOUNT = 1;
	
	public static void saveUser(Context context, User user) {
		if(user != null) {
			// The user's own account number sets the list limit; zero or negative falls back to 1.
			int maxAccountNumber = user.getAccountNumber();
			if(maxAccountNumber <= 0) {
				maxAccountNumber = DEFAULT_MAX_ACCOUNT;
			}
			// Runs before reading the list, so re-saving a user moves it to the end rather than
			// duplicating it; deleteUser writes back before the read below.
			deleteUser(context, user.getUserName());
			
			List<User> list = getUsers(context);

			if(list == null) {
				list = new ArrayList<User>();
			}
			
			// drop the oldest accounts so the new one fits within the limit
			if(list.size() >= maxAccountNumber) {
				
				int diff = list.size() - maxAccountNumber;
				// Removes diff+1 entries so the append still fits: limit 3 with 3 stored removes
				// 1, leaving 2 and then 3; 5 stored removes 3.
				for(int i = 0; i <= diff; i++) {
					list.remove(0);
				}
				
			}
			list.add(user);
			saveUsers(context, list);
		}
	}
	
	private static void saveUsers(Context context, List<User> users) {
		if(users != null) {
			try{
				String usersJson = ObjectMapperHelper.getMapper().writeValueAsString(users);

				PreferencesUtils.put(context, KEY_USERS, usersJson);
			}catch(Exception e) {
				ErrorLogger.log(e);
			}
		}
	}
	
	public static List<User> getUsers(Context context) {
		List<User> list = null;
		if(PreferencesUtils.contains(context, KEY_USERS)) {
			String usersJson = PreferencesUtils.getString(context, KEY_USERS, null);
			
			try{
				// The anonymous subclass keeps the element type at runtime, so Jackson builds User
				// objects rather than maps.
				TypeReference<ArrayList<User>> typeRef = new TypeReference<ArrayList<User>>(){} ;
				list = ObjectMapperHelper.getMapper().readValue(usersJson, typeRef) ;
			}catch(Exception  e) {
				// A parse failure is only logged, so callers see the same null as for an absent
				// key.
				ErrorLogger.log(e);
			}
		}
		
		return list;
	}
	
	/**
	 * Matches against getUserName(). userName must not be null once a list is stored, or equals
	 * throws.
	 */
	public static void deleteUser(Context context, String userName) {
		List<User> list = getUsers(context);
		if(list == null || list.size() == 0) {
			return;
		}
		for(int i = 0; i < list.size(); i++) {
			if(userName.equals(list.get(i).getUserName())) {
				list.remove(i);
			}
		}
		
		// Writes back even when no name matched.
		saveUsers(context, list);
	}
	
	/**
	 * After this, getUsers returns null until saveUser stores a list again.
	 */
	public static void clearUsers(Context context) {
		PreferencesUtils.remove(context, KEY_USERS);
	}
}
