/*
 * Counts each player interaction toward a per-user interaction-spam tally, then reacts when the
 * held book carries enchantments including DAMAGE_ALL: each online operator gets a configured
 * alert naming the player, the enchantments are removed from the held item, and the player is
 * kicked with a configured message. Config keys and replacement text come from a string table
 * whose slots are picked through an int table. The static initializer must fill the int table
 * before the string table, because the string table's size, its slots and both decoding helpers
 * read int table entries.
 */
package xyz.calsalio.anticrash.listeners;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

import xyz.calsalio.anticrash.ChatUtil;
import xyz.calsalio.anticrash.CrashType;
import xyz.calsalio.anticrash.Main;
import xyz.calsalio.anticrash.UserEngine;
import xyz.calsalio.anticrash.UserService;

public class PlayerInteractListener implements Listener {

	private static int[] intTable;
	private static String[] stringTable;
	static {
		initIntTable();
		initStringTable();
	}

	@EventHandler
	public void onInteract(PlayerInteractEvent e) {

		Player p = e.getPlayer();
		UserService user = UserEngine.getUser(p.getName());
		int packetAmount = user.getPacketAmount(CrashType.INTERACT_SPAM);
		// The stored INTERACT_SPAM count grows by intTable[0], which is one (the length of a
		// single space), on every interaction regardless of the item held.
		user.setPacketAmount(CrashType.INTERACT_SPAM, packetAmount + intTable[0]);
		if (e.getPlayer().getItemInHand() != null
				&& e.getPlayer().getItemInHand().getType() == Material.BOOK_AND_QUILL
				|| e.getPlayer().getItemInHand().getType() == Material.WRITTEN_BOOK) {
			// intTable[0] is one here, so this requires at least one enchantment before DAMAGE_ALL
			// is looked up.
			if (e.getPlayer().getItemInHand().getEnchantments().size() >= intTable[0]) {
				if (e.getPlayer().getItemInHand().getEnchantments().containsKey(Enchantment.DAMAGE_ALL)) {
					for (Iterator<? extends Player> iterator = Main.getPlugin().getServer().getOnlinePlayers().iterator(); iterator.hasNext();) {
						Player op = iterator.next();
						// Non-operators are skipped; the alert text is read from config, one table
						// string inside it is replaced by another, and a second is replaced by the
						// offending player's name before colour fixing.
						if (op.isOp())
							op.sendMessage(
									ChatUtil
											.fixColor(Main.getPlugin().getConfig()
													.getString(stringTable[intTable[1]])
													.replace(stringTable[intTable[0]], stringTable[intTable[2]])
													.replace(stringTable[intTable[3]], p.getName())));
					}
					// Enchantments are stripped from the held item before the kick, so the item no
					// longer carries them afterwards.
					for (Iterator<Enchantment> iterator = e.getPlayer().getItemInHand().getEnchantments().keySet().iterator(); iterator.hasNext();) {
						Enchantment enchantment = iterator.next();
						e.getPlayer().getItemInHand().removeEnchantment(enchantment);
					}
					// The kick reason is another config entry, selected by a different table key
					// and colour-fixed the same way.
					e.getPlayer().kickPlayer(ChatUtil.fixColor(Main.getPlugin().getConfig().getString(stringTable[intTable[4]])));
				}
			}
		}
	}

	private static void initIntTable() {
		intTable = new int[7];
		intTable[0] = " ".length();
		intTable[1] = (121 + 201 - 185 + 73 ^ 58 + 62 - 89 + 106) & (0x1C ^ 0x72 ^ (0x14 ^ 0x21) ^ -" ".length());
		intTable[2] = "  ".length();
		intTable[3] = "   ".length();
		intTable[4] = 0x25 ^ 0x21;
		intTable[5] = 0x72 ^ 0x77;
		intTable[6] = 0x63 ^ 0x48 ^ (0xE ^ 0x2D);
	}

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

	private static void initStringTable() {
		stringTable = new String[intTable[5]];
		stringTable[intTable[1]] = decryptXor("",
				"");
		stringTable[intTable[0]] = decryptXor("", "");
		stringTable[intTable[2]] = decryptDes("", "");
		stringTable[intTable[3]] = decryptXor("", "");
		stringTable[intTable[4]] = decryptXor("", "");
	}

	/**
	 * Builds a DES key from the first intTable[6] bytes of a digest of the key text, then decrypts
	 * the Base64-decoded input; any exception is printed and the method returns null.
	 */
	private static String decryptDes(String encryptedString, String encryptionKey) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("").digest(encryptionKey.getBytes(StandardCharsets.UTF_8)),
							intTable[6]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			// intTable[2] is two, the value of Cipher.DECRYPT_MODE.
			cipher.init(intTable[2], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the input, then XORs each char with the key, repeating the key as needed
	private static String decryptXor(String encryptedString, String xorKey) {
		encryptedString = new String(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] xorKeyChars = xorKey.toCharArray();
		int xorKeyLength = xorKeyChars.length;
		// The key index runs alongside the character index and wraps modulo the key length, so a
		// key shorter than the text repeats from its start.
		int keyIterator = intTable[1];
		char[] encryptedChars = encryptedString.toCharArray();
		int encryptedLength = encryptedChars.length;
		int charIterator = intTable[1];
		while (isLessThan(charIterator, encryptedLength)) {
			char encryptedChar = encryptedChars[charIterator];
			stringBuilder.append((char) (encryptedChar ^ xorKeyChars[keyIterator % xorKeyLength]));
			keyIterator++;
			charIterator++;
		}
		return String.valueOf(stringBuilder);
	}
}
