/*
 * Checks a plug-in that opens a shulker box item held in either hand as a GUI and writes the GUI
 * back into a box afterwards. Each test gets a fresh Server, which loads the plug-in named in
 * plugin.yml, and a joined Player. The helpers build boxes, read the materials a box or inventory
 * holds, and fire events through the plug-in manager, returning whether the event ended up
 * cancelled. The tests expect three things: the box is emptied while open; its contents return to
 * the slot the box came from on close, death, teleport, quit or stop; and clicks, swaps and drops
 * that would move or nest a box are cancelled while the GUI is open.
 */
package com.zenvovan.shulkers;

import static org.bukkit.Material.*;
import static org.bukkit.event.block.Action.*;
import static org.bukkit.event.inventory.ClickType.*;
import static org.bukkit.inventory.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.bukkit.*;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.*;
import org.junit.jupiter.api.*;

class PortableShulkersTest {
    private final Server server = new Server();
    private final Player player = new Player();
    private final PlayerInventory inv = player.getInventory();

    @BeforeEach
    void start() throws Exception {
        server.loadPlugin();
        server.join(player);
    }

    /**
     * Builds a box whose stored inventory holds one of each given material from slot 0 on.
     * getItemMeta and getBlockState hand out copies, so both have to be written back, or the box
     * stays empty.
     */
    private static ItemStack box(Material... items) {
        ItemStack box = new ItemStack(SHULKER_BOX);
        BlockStateMeta meta = (BlockStateMeta) box.getItemMeta();
        ShulkerBox state = (ShulkerBox) meta.getBlockState();
        state.getInventory().setContents(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
        meta.setBlockState(state);
        box.setItemMeta(meta);
        return box;
    }

    /**
     * Lists the materials of the filled slots in slot order and drops the gaps: DIAMOND in slot 0
     * and STONE in slot 5 give [DIAMOND, STONE].
     */
    private static List<Material> types(Inventory inventory) {
        return Arrays.stream(inventory.getContents()).filter(Objects::nonNull).map(ItemStack::getType).toList();
    }

    private static List<Material> stored(ItemStack box) {
        return types(((ShulkerBox) ((BlockStateMeta) box.getItemMeta()).getBlockState()).getInventory());
    }

    /**
     * Runs every matching handler first and then reads the final cancelled flag, so a later
     * handler can undo an earlier one's cancel.
     */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    private boolean rightClickAir(EquipmentSlot hand) {
        return call(new PlayerInteractEvent(player, RIGHT_CLICK_AIR, hand));
    }

    /**
     * The hotbar button is always 4, so a NUMBER_KEY click refers to hotbar slot 4, which holds a
     * box in the click test.
     */
    private boolean click(Inventory clicked, int slot, ClickType type, ItemStack cursor) {
        return call(new InventoryClickEvent(player, clicked, slot, type, cursor, 4));
    }

    private Inventory gui() {
        return player.getOpenInventory().getTopInventory();
    }

    @Test
    void rightClickIntoTheAirOpensTheBoxOfOneHandInAGui() {
        ItemStack box = box(DIAMOND, STONE);
        ItemStack named = box(DIRT);
        ItemMeta meta = named.getItemMeta();
        meta.setDisplayName("Ores");
        named.setItemMeta(meta);
        inv.setItem(0, box);
        inv.setItemInOffHand(named);
        player.setSneaking(true);
        rightClickAir(HAND);
        player.setSneaking(false);
        call(new PlayerInteractEvent(player, RIGHT_CLICK_BLOCK, HAND));
        rightClickAir(OFF_HAND);
        // A sneaking click, a click on a block and an off-hand click while the main hand also
        // holds a box all leave the GUI closed.
        assertNull(player.getOpenInventory());
        assertTrue(rightClickAir(HAND));
        // An unnamed box gives the title Shulker Box, and a named one gives its display name (Ores
        // below).
        assertEquals("Shulker Box", player.getOpenInventory().getTitle());
        assertEquals(List.of(DIAMOND, STONE), types(gui()));
        // While open, the held box is expected to store nothing, so its two items exist only in
        // the GUI.
        assertEquals(List.of(), stored(box));
        assertEquals(List.of(Sound.BLOCK_SHULKER_BOX_OPEN), player.getWorld().getSounds());
        player.closeInventory();
        inv.setItem(0, new ItemStack(DIAMOND));
        // With no box in the main hand, a main-hand click opens nothing, but an off-hand click
        // opens the off-hand box.
        rightClickAir(HAND);
        assertNull(player.getOpenInventory());
        rightClickAir(OFF_HAND);
        assertEquals("Ores", player.getOpenInventory().getTitle());
        assertEquals(List.of(DIRT), types(gui()));
    }

    @Test
    void closingStoresTheGuiInTheSlotTheBoxCameFrom() {
        // Holding slot 3 makes the box's home slot differ from slot 0.
        inv.setHeldItemSlot(3);
        inv.setItem(3, box(DIAMOND));
        rightClickAir(HAND);
        gui().setItem(5, new ItemStack(STONE));
        // Emptying slot 3 before closing shows that the plug-in puts a box holding the GUI back
        // into that slot, rather than relying on the stack it opened.
        inv.setItem(3, null);
        player.closeInventory();
        assertEquals(List.of(DIAMOND, STONE), stored(inv.getItem(3)));
        // Index 1, because the open sound was recorded first.
        assertEquals(Sound.BLOCK_SHULKER_BOX_CLOSE, player.getWorld().getSounds().get(1));
        inv.setItem(3, null);
        inv.setItemInOffHand(box());
        rightClickAir(OFF_HAND);
        gui().setItem(0, new ItemStack(DIRT));
        // The same holds for the off hand: it is emptied before closing and still gets the box
        // back.
        inv.setItemInOffHand(null);
        player.closeInventory();
        assertEquals(List.of(DIRT), stored(inv.getItemInOffHand()));
    }

    @Test
    void clicksSwapsAndDropsThatMoveOrNestABoxAreCancelledWhileTheGuiIsOpen() {
        inv.setItem(0, box());
        inv.setItem(4, box());
        // With no GUI open, shift-clicking a box is allowed.
        assertFalse(click(inv, 4, SHIFT_LEFT, null));
        rightClickAir(HAND);
        // While open, these are expected to be cancelled: clicking the opened box's slot, dropping
        // a box from the cursor into the GUI, shift-clicking another box and number-key swapping
        // the box in hotbar slot 4.
        assertTrue(click(inv, 0, LEFT, null));
        assertTrue(click(gui(), 1, LEFT, box()));
        assertTrue(click(inv, 4, SHIFT_LEFT, null));
        assertTrue(click(gui(), 1, NUMBER_KEY, null));
        // Moving an ordinary item into the GUI stays allowed.
        assertFalse(click(gui(), 1, LEFT, new ItemStack(DIAMOND)));
        assertTrue(call(new PlayerSwapHandItemsEvent(player)));
        // Dropping any box is cancelled, even one that is not the opened box, while dropping a
        // diamond is not.
        assertTrue(call(new PlayerDropItemEvent(player, new Item(box()))));
        assertFalse(call(new PlayerDropItemEvent(player, new Item(new ItemStack(DIAMOND)))));
        inv.setHeldItemSlot(1);
        // Held slot 1 and the off hand are both empty, so swapping moves no box and is allowed.
        assertFalse(call(new PlayerSwapHandItemsEvent(player)));
        inv.setItemInOffHand(box());
        assertTrue(call(new PlayerSwapHandItemsEvent(player)));
        assertTrue(click(gui(), 1, SWAP_OFFHAND, null));
    }

    @Test
    void deathTeleportQuitAndStopStoreTheGuiBackInTheBox() {
        // These are the four ways a session can end. server::stop runs last, because it disables
        // the plug-in.
        List<Runnable> ends = List.of(() -> call(new PlayerDeathEvent(player)),
                () -> call(new PlayerTeleportEvent(player)), () -> server.quit(player), server::stop);
        for (Runnable end : ends) {
            // Joining again is needed because quit removes the player from the server.
            server.join(player);
            inv.setItem(0, box());
            rightClickAir(HAND);
            gui().setItem(0, new ItemStack(DIAMOND));
            // Slot 0 is emptied first, so each end must rebuild a box holding DIAMOND in the
            // origin slot.
            inv.setItem(0, null);
            end.run();
            assertEquals(List.of(DIAMOND), stored(inv.getItem(0)));
        }
        // This checks only the view left after the final end, which is server stop.
        assertNull(player.getOpenInventory());
    }
}
