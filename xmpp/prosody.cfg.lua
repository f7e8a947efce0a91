-- The chat server's config (Debian's prosody, started by xmpp/run from the project folder): XMPP
-- domain and address 127.0.0.1:5222, plain SASL without TLS; all it writes goes under target/xmpp.
-- The stand-in API server writes each user's account (password = session id) and roster there.
run_as_root = true
data_path = "target/xmpp/data"
certificates = "../target/xmpp/certs"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster"; "saslauth"; "disco"; "ping" }
modules_disabled = { "s2s"; "tls" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
log = { debug = "target/xmpp/prosody.log" }
VirtualHost "127.0.0.1"
