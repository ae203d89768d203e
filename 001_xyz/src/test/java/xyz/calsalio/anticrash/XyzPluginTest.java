/*
 * Tests the 001_xyz plugin end to end. Each test gets a new CraftServer, loads the compiled plugin
 * from target/classes and joins Steve and Alex. Events are fired through the plugin manager, and
 * packets are pushed through Steve's network manager. Results are read from cancel flags,
 * server.log lines and UserManager counters. server.tick runs deferred work, so kicks and
 * packet-driven events appear only after a tick.
 */
package xyz.calsalio.anticrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.wrappers.EnumWrappers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayInArmAnimation;
import net.minecraft.server.v1_8_R3.PacketPlayInFlying;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.inventivetalent.packetlistener.PacketListenerAPI;
import org.junit.Before;
import org.junit.Test;

/** Runs plug-in A on the stand-in server, as a server loads and enables it. */
public class XyzPluginTest {
    private CraftServer server;
    private Main plugin;
    private CraftPlayer steve;
    private CraftPlayer alex;

    @Before
    public void start() throws Exception {
        server = new CraftServer();
        // Reads the compiled classes, so the main code must be built before these tests run.
        plugin = (Main) new JavaPluginLoader(server).loadPlugin(new File("target/classes"));
        steve = server.join("Steve");
        alex = server.join("Alex");
    }

    @Test
    public void enableAddsSevenPacketListenersAndAPacketHandler() {
        assertSame(plugin, Main.getInstance());
        assertSame(ProtocolLibrary.getProtocolManager(), plugin.getProtocolManager());
        assertEquals(7, ProtocolLibrary.getProtocolManager().getPacketListeners().size());
        assertEquals(1, PacketListenerAPI.getHandlers().size());
    }

    @Test
    public void boatNeedsWaterInOrAboveTheClickedBlock() {
        steve.setItemInHand(new ItemStack(Material.BOAT));
        assertTrue(click(Material.STONE, Material.AIR).isCancelled());
        assertTrue(server.log.contains("inventory of Steve resent"));
        assertFalse(click(Material.STATIONARY_WATER, Material.AIR).isCancelled());
        assertFalse(click(Material.STONE, Material.WATER).isCancelled());
    }

    @Test
    public void sharpnessBookLosesEveryEnchantment() {
        ItemStack book = item(Material.BOOK_AND_QUILL, Enchantment.DAMAGE_ALL, Enchantment.DURABILITY);
        steve.setItemInHand(book);
        click(Material.STONE, Material.AIR);
        assertTrue(book.getEnchantments().isEmpty());
        assertEquals(1, UserManager.getUser("Steve").getPacketAmount(ExploitType.INTERACT_SPAM));
    }

    @Test
    public void onlyBooksWithSharpnessAreStripped() {
        ItemStack written = item(Material.WRITTEN_BOOK, Enchantment.DAMAGE_ALL);
        steve.setItemInHand(written);
        click(Material.STONE, Material.AIR);
        assertTrue(written.getEnchantments().isEmpty());
        for (ItemStack kept : Arrays.asList(item(Material.BOOK_AND_QUILL, Enchantment.DURABILITY), item(Material.BOAT, Enchantment.DAMAGE_ALL))) {
            steve.setItemInHand(kept);
            click(Material.STONE, Material.AIR);
            assertEquals(1, kept.getEnchantments().size());
        }
    }

    @Test
    public void heldItemSpamPastFortyIsCancelledAndKicked() {
        for (int i = 0; i < 41; i++) {
            assertFalse(hold().isCancelled());
        }
        assertTrue(hold().isCancelled());
        assertFalse(kicked("Steve"));
        server.tick();
        assertTrue(kicked("Steve"));
    }

    @Test
    public void damageSpamPastEightyIsCancelledCountedFromZeroAndKicked() {
        for (int i = 0; i < 81; i++) {
            assertFalse(hit().isCancelled());
        }
        assertTrue(hit().isCancelled());
        assertEquals(0, UserManager.getUser("Steve").getPacketAmount(ExploitType.ENTITYDAMAGE_SPAM));
        server.tick();
        assertTrue(kicked("Steve"));
    }

    @Test
    public void joinCreatesTheUserAndQuitDropsIt() {
        assertNotNull(UserManager.users.get("steve"));
        server.quit(steve);
        assertFalse(UserManager.users.containsKey("steve"));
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
    public void useEntityFiresAnEventOnTheServerThreadOnlyForALivingEntityWithThatId() throws Exception {
        List<Event> fired = listen();
        Thread network = new Thread(() -> receive(new PacketPlayInUseEntity(alex.getEntityId(), PacketPlayInUseEntity.EnumEntityUseAction.ATTACK)));
        network.start();
        network.join();
        assertTrue(fired.isEmpty());
        server.tick();
        XPacket2 use = (XPacket2) fired.get(0);
        assertSame(steve, use.getPlayer());
        assertSame(alex, use.getEntity());
        assertEquals(EnumWrappers.EntityUseAction.ATTACK, use.getEnumWrappersEntityUseAction());
        receive(new PacketPlayInUseEntity(alex.getEntityId() + 100, PacketPlayInUseEntity.EnumEntityUseAction.ATTACK));
        server.tick();
        assertEquals(1, fired.size());
    }

    @Test
    public void armAnimationAndMovementPacketsFireEvents() {
        List<Event> fired = listen();
        receive(new PacketPlayInArmAnimation());
        receive(new PacketPlayInFlying());
        receive(new PacketPlayInFlying.PacketPlayInPosition(9, 70, 9));
        receive(new PacketPlayInFlying.PacketPlayInLook(90, 10));
        receive(new PacketPlayInFlying.PacketPlayInPositionLook(9, 70, 9, 90, 10));
        XPacket1 swing = (XPacket1) fired.get(0);
        assertSame(steve, swing.getPlayer());
        assertSame(steve, swing.getPacketEvent().getPlayer());
        List<PacketPlayerType> types = Arrays.asList(PacketPlayerType.FLYING, PacketPlayerType.POSITION, PacketPlayerType.LOOK, PacketPlayerType.POSLOOK);
        for (int i = 0; i < types.size(); i++) {
            XPacket move = (XPacket) fired.get(i + 1);
            assertEquals(types.get(i), move.getType());
            assertSame(steve, move.getPlayer());
            assertEquals(steve.getLocation().getX(), move.getX(), 0);
            assertEquals(steve.getLocation().getY(), move.getY(), 0);
        }
    }

    @Test
    public void kickAndBanRunOnTheServerThread() {
        XTask.kick(steve, "bye");
        XTask.ban(alex, "gone");
        assertFalse(kicked("Steve"));
        server.tick();
        assertTrue(server.log.containsAll(Arrays.asList("kick Steve: bye", "kick Alex: gone", "ban Alex")));
    }

    @Test
    public void fixColorsTranslatesAmpersandCodes() {
        assertEquals("\u00a7aGreen \u00a7lbold & plain", XTask.fixColors("&aGreen &Lbold & plain"));
    }

    private boolean receive(Packet<?> packet) {
        return steve.getHandle().playerConnection.networkManager.receive(packet);
    }

    private List<Event> listen() {
        final List<Event> fired = new ArrayList<>();
        // One listener object collects all three event types in a single list, in firing order.
        server.getPluginManager().registerEvents(new org.bukkit.event.Listener() {
            @EventHandler
            public void on(XPacket event) {
                fired.add(event);
            }

            @EventHandler
            public void on(XPacket1 event) {
                fired.add(event);
            }

            @EventHandler
            public void on(XPacket2 event) {
                fired.add(event);
            }
        }, plugin);
        return fired;
    }

    private PlayerInteractEvent click(Material block, Material above) {
        // CraftBlock takes the clicked block's type and the type of the block above it.
        return call(new PlayerInteractEvent(steve, Action.RIGHT_CLICK_BLOCK, new CraftBlock(block, above)));
    }

    private PlayerItemHeldEvent hold() {
        return call(new PlayerItemHeldEvent(steve, 0, 1));
    }

    private EntityDamageByEntityEvent hit() {
        return call(new EntityDamageByEntityEvent(steve, alex));
    }

    private <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private static ItemStack item(Material type, Enchantment... enchantments) {
        ItemStack item = new ItemStack(type);
        for (Enchantment enchantment : enchantments) {
            item.addUnsafeEnchantment(enchantment, 1);
        }
        return item;
    }

    private boolean kicked(String name) {
        // Matches the prefix the server log uses for kicks, kick Name: reason.
        for (String line : server.log) {
            if (line.startsWith("kick " + name + ": ")) {
                return true;
            }
        }
        return false;
    }
}
