// Plain stand-in for the host's ServerLevel: one flat overworld whose blocks are held by position
// (missing positions read as air). Chunks get terrain first, then the features that the mod's biome
// modifiers add; ChunkEvent.Load is posted when a chunk is loaded.
package net.minecraft.server.level;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;

/**
 * Unlike the game's ServerLevel, setBlock here ignores its flags, so it sends no neighbour or
 * client updates, and returns true even for an unchanged block or a position outside the build
 * height, where the game returns false. Each added feature is placed once per chunk, at the
 * chunk's lowest corner, without the game's placement modifiers or random source. getChunk below
 * FULL gives a new ChunkAccess that holds only the position, not the game's partly generated
 * chunk.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;
    private static final int SEA_LEVEL = 63;

    private final long seed;
    // Kept across a restart: the blocks, how far each chunk was generated, the terrain's surface per
    // column (what WORLD_SURFACE_WG reads), the spawn and the saved data.
    private final Long2ObjectOpenHashMap<BlockState> blocks;
    private final Long2ObjectOpenHashMap<ChunkStatus> statuses;
    private final Long2IntOpenHashMap terrainSurface;
    private final DimensionDataStorage dataStorage;
    private BlockPos spawn;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final List<AddedFeature> features = readBiomeModifiers();

    /** saved is the level of the server before a restart, or null for a new world. */
    public ServerLevel(long seed, ServerLevel saved) {
        super(OVERWORLD);
        this.seed = seed;
        this.blocks = saved == null ? new Long2ObjectOpenHashMap<>() : saved.blocks;
        this.statuses = saved == null ? new Long2ObjectOpenHashMap<>() : saved.statuses;
        this.terrainSurface = saved == null ? new Long2IntOpenHashMap() : saved.terrainSurface;
        this.dataStorage = new DimensionDataStorage(saved == null ? new HashMap<>() : saved.dataStorage.saved());
        this.spawn = saved == null ? new BlockPos(0, SEA_LEVEL + 1, 0) : saved.spawn;
        blocks.defaultReturnValue(Blocks.AIR.defaultBlockState());
        terrainSurface.defaultReturnValue(MIN_Y);
    }

    public long getSeed() { return seed; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public BlockPos getSharedSpawnPos() { return spawn; }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    /**
     * The angle is dropped here, while the game stores it with the spawn.
     */
    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        spawn = pos;
    }

    @Override
    public int getMinBuildHeight() {
        return MIN_Y;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.get(pos.asLong());
    }

    /** As in the game, a write into a chunk that was never generated generates it first. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        int chunkX = pos.getX() >> 4;
        int chunkZ = pos.getZ() >> 4;
        if (!statuses.containsKey(ChunkPos.asLong(chunkX, chunkZ))) getChunk(chunkX, chunkZ);
        if (state.isAir()) blocks.remove(pos.asLong());
        else blocks.put(pos.asLong(), state);
        return true;
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        if (type == Heightmap.Types.WORLD_SURFACE_WG) return terrainSurface.get(new BlockPos(x, 0, z).asLong());
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            if (type.counts(getBlockState(pos.set(x, y, z)))) return y + 1;
        }
        return MIN_Y;
    }

    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
    }

    public LevelChunk getChunk(int x, int z) {
        return (LevelChunk) getChunk(x, z, ChunkStatus.FULL);
    }

    /** Generates the chunk up to status; FULL also loads it. */
    public ChunkAccess getChunk(int x, int z, ChunkStatus status) {
        long key = ChunkPos.asLong(x, z);
        ChunkPos pos = new ChunkPos(x, z);
        if (!statuses.containsKey(key)) {
            statuses.put(key, ChunkStatus.SURFACE);
            generateTerrain(pos);
        }
        if (status != ChunkStatus.FULL) return new ChunkAccess(pos);
        if (statuses.put(key, ChunkStatus.FULL) != ChunkStatus.FULL) {
            BlockPos origin = new BlockPos(pos.getMinBlockX(), MIN_Y, pos.getMinBlockZ());
            for (AddedFeature added : features) added.feature().place(added.config(), this, origin);
        }
        LevelChunk chunk = chunkSource.loaded.get(key);
        if (chunk == null) {
            chunk = new LevelChunk(pos);
            chunkSource.loaded.put(key, chunk);
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this));
        }
        return chunk;
    }

    /** Bedrock at the floor, stone, three layers of dirt and a grass block at sea level. */
    private void generateTerrain(ChunkPos pos) {
        for (int x = pos.getMinBlockX(); x < pos.getMinBlockX() + 16; x++) {
            for (int z = pos.getMinBlockZ(); z < pos.getMinBlockZ() + 16; z++) {
                for (int y = MIN_Y; y <= SEA_LEVEL; y++) {
                    Block block = y == MIN_Y ? Blocks.BEDROCK : y < SEA_LEVEL - 3 ? Blocks.STONE : y < SEA_LEVEL ? Blocks.DIRT : Blocks.GRASS_BLOCK;
                    blocks.put(new BlockPos(x, y, z).asLong(), block.defaultBlockState());
                }
                terrainSurface.put(new BlockPos(x, 0, z).asLong(), getHeight(Heightmap.Types.WORLD_SURFACE, x, z));
            }
        }
    }

    /** A feature that a biome modifier adds, with its configuration. */
    private record AddedFeature(Feature<?> feature, JsonElement config) {}

    /**
     * Follows each of the mod's biome modifiers through its placed and configured feature to the
     * feature registered under the configured feature's type. The flat overworld is all plains.
     */
    private static List<AddedFeature> readBiomeModifiers() {
        String modId = ModLoader.load().getModId();
        Path folder = ModLoader.root().resolve("data/" + modId + "/neoforge/biome_modifier");
        List<AddedFeature> added = new ArrayList<>();
        if (!Files.isDirectory(folder)) return added;
        try (Stream<Path> files = Files.list(folder)) {
            for (Path file : files.sorted().toList()) {
                JsonObject modifier = ModLoader.readJson(ModLoader.root().relativize(file).toString().replace(File.separatorChar, '/'));
                if (!modifier.get("type").getAsString().equals("neoforge:add_features")) {
                    throw new IllegalStateException("Unsupported biome modifier " + file);
                }
                String biomes = modifier.get("biomes").getAsString();
                if (!biomes.equals("#minecraft:is_overworld") && !biomes.equals("minecraft:plains")) continue;
                JsonElement ids = modifier.get("features");
                for (JsonElement id : ids.isJsonArray() ? ids.getAsJsonArray() : List.of(ids)) {
                    JsonObject placed = dataFile(id.getAsString(), "worldgen/placed_feature");
                    if (!placed.getAsJsonArray("placement").isEmpty()) {
                        throw new IllegalStateException("Placement modifiers are not supported: " + id);
                    }
                    JsonObject configured = dataFile(placed.get("feature").getAsString(), "worldgen/configured_feature");
                    ResourceLocation type = ResourceLocation.parse(configured.get("type").getAsString());
                    added.add(new AddedFeature((Feature<?>) ModLoader.registered(Registries.FEATURE, type), configured.get("config")));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return added;
    }

    private static JsonObject dataFile(String id, String folder) {
        ResourceLocation location = ResourceLocation.parse(id);
        String path = "data/" + location.namespace() + "/" + folder + "/" + location.path() + ".json";
        JsonObject json = ModLoader.readJson(path);
        if (json == null) throw new IllegalStateException("No " + path + " for " + id);
        return json;
    }
}
