/*
 * Cancels right-clicking a boat onto a non-air block unless that block or the one directly above
 * it is water, then resends the player's inventory so the client view matches the server after the
 * cancel. Events already cancelled by another listener are ignored, and only RIGHT_CLICK_BLOCK
 * with a boat in hand is examined.
 */
package xyz.calsalio.anticrash.listeners;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class OtherListener implements Listener {

    @EventHandler
    public void onPlayerAttemptBoat(PlayerInteractEvent event) {

        if (isCancelled(event)) {
            return;
        }

        Player player = event.getPlayer();
        Action action = event.getAction();
        if (!isRightClickBlock(action)) { return;  }
        if (!isBoat(player)) { return; }
        // isBlockPresent must come first: isBlockNotAir dereferences getClickedBlock, and && skips
        // it when the block is null.
        if ((isBlockPresent(event) && isBlockNotAir(event))) {
            Block block = event.getClickedBlock();
            // boats may only be placed where the block or the one above it is water
            if (!isWater(block)) {
                event.setCancelled(true);
                // Resending the inventory keeps the client from showing the boat as used after the
                // server refused the placement.
                player.updateInventory();
            }
        }
    }

    private static boolean isBlockPresent(PlayerInteractEvent event) { return Objects.nonNull(event.getClickedBlock()); }
    private static boolean isBlockNotAir(PlayerInteractEvent event) { return !(event.getClickedBlock().getType().equals(Material.AIR)); }
    private static boolean isRightClickBlock(Action action) { return action.equals(Action.RIGHT_CLICK_BLOCK); }
    /**
     * The held item is null-checked before getType is read from it.
     */
    private static boolean isBoat(Player p) { return p.getItemInHand() != null && p.getItemInHand().getType().equals(Material.BOAT); }
    private static boolean isCancelled(PlayerInteractEvent event) { return event.isCancelled(); }
    /**
     * Flowing WATER and STATIONARY_WATER both count. For example, clicking sand with a water
     * source on top fails the first test but passes the second through getRelative(UP).
     */
    private static boolean isWater(Block block) {
        if(block.getType().equals(Material.WATER) || block.getType().equals(Material.STATIONARY_WATER))
            return true;
        else if(block.getRelative(BlockFace.UP).getType().equals(Material.WATER) || block.getRelative(BlockFace.UP).getType().equals(Material.STATIONARY_WATER))
            return true;
        else
            return false;
    }
}
