// Bukkit server stand-in: runs the plug-in for one player and a shulker box.
import java.util.*;
import org.bukkit.*;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.BlockStateMeta;

public class ExampleServer {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.loadPlugin();
        Player player = new Player();
        ItemStack box = new ItemStack(Material.SHULKER_BOX);
        BlockStateMeta meta = (BlockStateMeta) box.getItemMeta();
        ShulkerBox state = (ShulkerBox) meta.getBlockState();
        state.getInventory().setContents(Arrays.stream(args).map(a -> new ItemStack(Material.valueOf(a))).toArray(ItemStack[]::new));
        meta.setBlockState(state);
        box.setItemMeta(meta);
        player.getInventory().setItem(0, box);
        server.join(player);
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, EquipmentSlot.HAND));
        Inventory gui = player.getOpenInventory().getTopInventory();
        System.out.println("GUI \"" + player.getOpenInventory().getTitle() + "\" holds " + types(gui));
        InventoryClickEvent click = new InventoryClickEvent(player, gui, args.length, ClickType.LEFT, new ItemStack(Material.DIRT), -1);
        server.getPluginManager().callEvent(click);
        // The stub plug-in manager only runs handlers and never applies the click as Bukkit does,
        // so the example places the cursor item itself when no handler cancelled.
        if (!click.isCancelled()) {
            gui.setItem(args.length, click.getCursor());
        }
        player.closeInventory();
        meta = (BlockStateMeta) player.getInventory().getItemInMainHand().getItemMeta();
        System.out.println("Box in main hand stores " + types(((ShulkerBox) meta.getBlockState()).getInventory()));
        server.stop();
    }

    private static List<Material> types(Inventory inventory) {
        return Arrays.stream(inventory.getContents()).filter(Objects::nonNull).map(ItemStack::getType).toList();
    }
}
