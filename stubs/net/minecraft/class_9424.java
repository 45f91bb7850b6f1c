// Stand-in for the game's ToolComponent: its mining rules and default mining speed.
package net.minecraft;

import java.util.List;

public record class_9424(List<String> comp_2498, float comp_2499) {
}
