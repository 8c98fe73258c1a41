// Stand-in for the radio server, which can't be had here: socket.io 4.8 on 127.0.0.1, routing
// logins, the talk turn, audio, messages and alerts between the connected names.
const { Server } = require('socket.io');
const port = Number(process.argv[2] || 3000);
const http = require('http').createServer();
const io = new Server(http);
const online = new Map(); // name -> socket
let talker = null; // { name, target } while someone holds the channel

const log = (...a) => console.log(new Date().toISOString(), ...a);
const names = () => [...online.keys()];
const others = (name) => [...online].filter(([n]) => n !== name).map(([, s]) => s);
const route = (from, to) => (to === 'TODOS' || to === '' ? others(from) : online.has(to) ? [online.get(to)] : []);
const listeners = () => (talker ? route(talker.name, talker.target) : []);
const endTalk = () => { listeners().forEach((s) => s.emit('fin', talker.name)); talker = null; };

io.on('connection', (socket) => {
  let me = null;
  socket.on('login', (name) => {
    name = String(name || '').trim();
    log('login', name);
    if (!name) return socket.emit('login_error', 'Usuario vacío');
    if (online.has(name)) return socket.emit('login_error', 'Usuario en uso');
    me = name;
    online.set(name, socket);
    socket.emit('login_ok', names());
    io.emit('usuarios', names());
  });
  socket.on('usuarios', () => { log('usuarios', me); socket.emit('usuarios', names()); });
  socket.on('ptt_start', (target) => {
    target = target || '';
    const free = me && !talker && (target === '' || online.has(target));
    log('ptt_start', me, target, free);
    if (!free) return socket.emit('turno', false);
    talker = { name: me, target };
    socket.emit('turno', true);
    listeners().forEach((s) => s.emit('hablando', me, target !== ''));
  });
  socket.on('audio', (bytes) => {
    if (!talker || talker.name !== me) return;
    log('audio', me, bytes.length);
    listeners().forEach((s) => s.emit('audio', bytes));
  });
  socket.on('ptt_end', () => {
    log('ptt_end', me);
    if (talker && talker.name === me) endTalk();
  });
  socket.on('mensaje', (to, text) => { log('mensaje', me, to); if (me) route(me, to).forEach((s) => s.emit('mensaje', me, text)); });
  socket.on('alerta', (to) => { log('alerta', me, to); if (me) route(me, to).forEach((s) => s.emit('alerta', me)); });
  socket.on('disconnect', () => {
    log('disconnect', me);
    if (!me) return;
    if (talker && talker.name === me) endTalk();
    online.delete(me);
    io.emit('usuarios', names());
  });
});

http.listen(port, '127.0.0.1', () => log('listening on 127.0.0.1:' + port));
