/*
 * Starts one smbd for the whole class on a random loopback address, serving a temporary share with
 * a folder, an mp3 and a text file. It then checks share listing, the report of a failed login,
 * file reading and the remote tree walk against that server. startSamba writes the configuration,
 * adds the current user with the password secret, starts smbd in the foreground and waits for port
 * 445 to accept connections. stopSamba ends every process that names the configuration and deletes
 * the directory. All tests build clients from the shared url and user, so they depend on this
 * setup.
 */
package unnamed

import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.IOException
import java.net.Socket

/**
 * Runs against Samba's smbd, started here with its own configuration and account on a loopback
 * address of its own. The port is SMB's 445: jcifs lists shares over a pipe on that port alone.
 */
@RunWith(RobolectricTestRunner::class)
class SmbBrowseTest {
    companion object {
        // No secure random source here: none is set up before Robolectric starts the tests.
        private val random = java.util.Random()
        /**
         * Each octet is 1 to 254, because nextInt(254) gives 0 to 253 and one is added; for
         * example, draws 0, 9 and 253 give 127.1.10.254. Different runs can therefore bind port
         * 445 on different addresses.
         */
        private val host = "127." + List(3) { random.nextInt(254) + 1 }.joinToString(".")
        private val dir = File(System.getProperty("java.io.tmpdir"), "smb-$host")
        private val user = System.getProperty("user.name")
        private val url = "smb://$host/"
        private lateinit var smbd: Process

        @BeforeClass
        @JvmStatic
        fun startSamba() {
            val share = File(dir, "share")
            File(share, "Music/Live").mkdirs()
            File(share, "Music/a.mp3").writeText("tune")
            File(share, "hello.txt").writeText("hello over smb")
            val conf = File(dir, "smb.conf")
            // The /8 in interfaces, together with bind interfaces only, ties smbd to the chosen
            // address. Every state directory sits under dir, so the recursive delete in stopSamba
            // removes all of them.
            conf.writeText(
                "[global]\ninterfaces = $host/8\nbind interfaces only = yes\nsmb ports = 445\n" +
                    "disable netbios = yes\nserver role = standalone server\nlog file = $dir/log\n" +
                    listOf("lock", "state", "cache", "pid").joinToString("") { "$it directory = $dir\n" } +
                    "private dir = $dir\nncalrpc dir = $dir/rpc\npassdb backend = tdbsam:$dir/passdb.tdb\n" +
                    "[media]\npath = $share\nread only = yes\n"
            )
            val add = ProcessBuilder("/usr/bin/smbpasswd", "-c", conf.path, "-a", "-s", user).start()
            // With -s, smbpasswd reads the new password twice from stdin, hence the two lines. use
            // closes the stream, so smbpasswd reaches the end of its input.
            add.outputStream.use { it.write("secret\nsecret\n".toByteArray()) }
            add.waitFor()
            smbd = ProcessBuilder("/usr/sbin/smbd", "-s", conf.path, "-F")
                .redirectErrorStream(true).redirectOutput(File(dir, "out")).start()
            // Polls up to 100 times at 100 ms, about ten seconds. The first connection that opens
            // returns from startSamba. If none opens, the method ends without an error and the
            // tests fail on their own.
            repeat(100) {
                try {
                    return Socket(host, 445).close()
                } catch (e: IOException) {
                    Thread.sleep(100)
                }
            }
        }

        @AfterClass
        @JvmStatic
        fun stopSamba() {
            // smbd's RPC helpers leave its process tree; they are known by the configuration they name.
            val conf = File(dir, "smb.conf").path
            ProcessHandle.allProcesses().filter { it.info().commandLine().orElse("").contains(conf) }
                .forEach { it.destroy() }
            smbd.waitFor()
            dir.deleteRecursively()
        }
    }

    private val client = CifsClient(url, user, "secret")

    @Test
    fun listsSharesAndReportsAFailedLogin() = runBlocking {
        val owner = CifsOwner(RuntimeEnvironment.getApplication())
        val shares = CifsListFetcher(client, owner).fetch()
        assertEquals(6, shares.status)
        assertNull(shares.error)
        assertEquals(true, shares.shares!!.contains("media"))

        val failed = CifsListFetcher(CifsClient(url, user, "wrong"), owner).fetch()
        assertEquals(FetchResult(1, failed.error, null), failed)
        assertEquals(true, failed.error!!.contains("Logon failure"))
        assertEquals(failed.error, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun readsAFile() {
        assertEquals("hello over smb", String(client.readSmbFile(client.file("media/hello.txt"))))
    }

    @Test
    fun pathWalkSendsAndCachesWhatItsFlagsAsk() = runBlocking {
        val item = ItemNode("a.mp3", url + "media/Music/a.mp3", 4)
        val folder = FolderNode("Live", url + "media/Music/Live/")
        // Bit 2 asks for files and bit 1 for folders, so 3 sends and caches both and 0 sends and
        // caches neither. A fresh browser each round keeps the cache to that round's entries,
        // which are keyed by share path without the smb URL.
        for ((flags, sent) in listOf(3 to listOf(item, folder), 2 to listOf(item), 1 to listOf(folder), 0 to listOf())) {
            val browser = RemoteTreeBrowser()
            assertEquals(sent, browser.browse(client, "media/Music", flags).toList())
            assertEquals(sent.size, browser.cache.lruCache.size())
            assertEquals(flags and 2 == 2, browser.cache.lruCache.get("media/Music/a.mp3") == item)
            assertEquals(flags and 1 == 1, browser.cache.lruCache.get("media/Music/Live") == folder)
        }
    }

    @Test
    fun pathWalkToAMissingFolderClosesWithTheError() = runBlocking {
        val closed = RemoteTreeBrowser().browse(client, "media/None", 3).receiveCatching()
        // A missing folder closes the channel with NoSuchElementException instead of leaving it
        // empty.
        assertEquals(true, closed.exceptionOrNull() is NoSuchElementException)
    }
}
