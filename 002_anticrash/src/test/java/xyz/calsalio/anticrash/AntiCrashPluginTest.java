/*
 * Tests the 002_anticrash plugin with the same setup as the 001_xyz tests: a new CraftServer, the
 * compiled plugin from target/classes, and Steve and Alex joined. Here counters live in UserEngine
 * under CrashType, and the plugin writes a config file. Custom payloads are rate-limited at the
 * network manager, where receive reports whether a packet got through.
 */
package xyz.calsalio.anticrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayInArmAnimation;
import net.minecraft.server.v1_8_R3.PacketPlayInCustomPayload;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.Before;
import org.junit.Test;

/** Runs plug-in B on the stand-in server, as a server loads and enables it. */
public class AntiCrashPluginTest {
    private CraftServer server;
    private Main plugin;
    private CraftPlayer steve;
    private CraftPlayer alex;

    @Before
    public void start() throws Exception {
        server = new CraftServer();
        plugin = (Main) new JavaPluginLoader(server).loadPlugin(new File("target/classes"));
        steve = server.join("Steve");
        alex = server.join("Alex");
    }

    @Test
    public void enableSavesTheConfigAndRegistersListenersAndTheClearingTask() {
        assertSame(plugin, Main.getPlugin());
        assertTrue(new File("target/anticrash/config.yml").isFile());
        assertEquals(5, server.getPluginManager().getListeners().size());
        assertEquals(1, server.getScheduler().getPendingTasks().size());
    }

    @Test
    public void boatNeedsWaterInOrAboveTheClickedBlock() {
        steve.setItemInHand(new ItemStack(Material.BOAT));
        assertTrue(click(Material.STONE, Material.AIR).isCancelled());
        assertTrue(server.log.contains("inventory of Steve resent"));
        assertFalse(click(Material.WATER, Material.AIR).isCancelled());
        assertFalse(click(Material.STONE, Material.STATIONARY_WATER).isCancelled());
    }

    @Test
    public void sharpnessBookLosesEveryEnchantment() {
        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        book.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 5);
        book.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
        steve.setItemInHand(book);
        click(Material.STONE, Material.AIR);
        assertTrue(book.getEnchantments().isEmpty());
        assertEquals(1, UserEngine.getUser("Steve").getPacketAmount(CrashType.INTERACT_SPAM));
    }

    @Test
    public void heldItemSpamPastFortyIsCancelled() {
        for (int i = 0; i < 41; i++) {
            assertFalse(hold().isCancelled());
        }
        assertTrue(hold().isCancelled());
    }

    @Test
    public void damageSpamPastHundredIsCancelled() {
        for (int i = 0; i < 101; i++) {
            assertFalse(call(new EntityDamageByEntityEvent(steve, alex)).isCancelled());
        }
        assertTrue(call(new EntityDamageByEntityEvent(steve, alex)).isCancelled());
    }

    @Test
    public void moveOfThreeBlocksAcrossAtAnyHeightIsLeftAlone() {
        Location from = steve.getLocation();
        PlayerMoveEvent move = call(new PlayerMoveEvent(steve, from, new Location(from.getWorld(), from.getX() + 3, from.getY() + 20, from.getZ(), 0, 0)));
        assertFalse(move.isCancelled());
        assertSame(from, steve.getLocation());
    }

    @Test
    public void customPayloadsPastTenASecondAreDroppedAndOtherPacketsPass() {
        for (int i = 0; i < 10; i++) {
            assertTrue(receive(new PacketPlayInCustomPayload("MC|BEdit", new byte[0])));
        }
        assertFalse(receive(new PacketPlayInCustomPayload("MC|BEdit", new byte[0])));
        assertTrue(receive(new PacketPlayInArmAnimation()));
        for (int i = 0; i < 20; i++) {
            server.tick();
        }
        assertTrue(receive(new PacketPlayInCustomPayload("MC|BEdit", new byte[0])));
    }

    @Test
    public void joinCreatesTheUserAndQuitDropsIt() {
        assertNotNull(UserEngine.users.get("steve"));
        server.quit(steve);
        assertFalse(UserEngine.users.containsKey("steve"));
    }

    @Test
    public void countersStartOverEachSecond() {
        for (int i = 0; i < 41; i++) {
            hold();
        }
        for (int i = 0; i < 20; i++) {
            server.tick();
        }
        for (int i = 0; i < 41; i++) {
            assertFalse(hold().isCancelled());
        }
        assertTrue(hold().isCancelled());
    }

    @Test
    public void userServiceFindsItsPlayerAndTheServerVersion() {
        assertSame(steve, UserEngine.getUser("Steve").getPlayer());
        assertTrue(UserService.getVersion().startsWith("v1_8_R3"));
    }

    private boolean receive(Packet<?> packet) {
        // Returns true when the packet reached the server and false when it was dropped.
        return steve.getHandle().playerConnection.networkManager.receive(packet);
    }

    private PlayerInteractEvent click(Material block, Material above) {
        return call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, new CraftBlock(block, above)));
    }

    private PlayerItemHeldEvent hold() {
        return call(new PlayerItemHeldEvent(steve, 0, 1));
    }

    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }
}
